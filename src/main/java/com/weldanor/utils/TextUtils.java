/*
 * Text helpers for search matching, markup escaping, grammatical case, encoding and localized
 * resources. The search methods compile a pattern from a template, putting the quoted search text
 * in place of PATTERN_KEY. escapeSigns wraps angle brackets that do not delimit tags in CDATA
 * sections. The encoding and masking helpers rewrite characters one by one through chained
 * replaceAll calls. The locale helpers read resources through a temporary configuration context
 * and leave the activity's own configuration unchanged.
 */
package com.weldanor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class TextUtils {

   private static final String PATTERN_KEY = "##SEARCH##";

   /**
    * When matched against a whole input, the search text must start right after a word boundary
    * somewhere in it, case-insensitively, so "ab" matches "Xyz Abc" but not "Xabc".
    */
   private static final String PATTERN
         = ".*\\b"
         .concat(PATTERN_KEY)
         .concat(".*");

   public static Pattern getWordPrefixPattern(CharSequence searchText) {
      if (searchText == null)
         searchText = "";

      // Pattern.quote keeps regex characters in the search text literal, and the text is trimmed
      // first, so "  ab " searches for "ab"; a null or empty text leaves only the word boundary,
      // so any input containing a word character matches.
      return Pattern.compile(PATTERN.replace(PATTERN_KEY, Pattern.quote(StringUtils.trimToEmpty(searchText.toString()))), Pattern.CASE_INSENSITIVE);
   }

   public static Pattern getWordPrefixPatternWithSpaces(CharSequence searchText) {
      if (searchText == null)
         searchText = "";

      // Unlike getWordPrefixPattern, the text is not trimmed, so its spaces must appear in the
      // input: "ab " does not match "xyz ab".
      return Pattern.compile(PATTERN.replace(PATTERN_KEY, Pattern.quote(searchText.toString())), Pattern.CASE_INSENSITIVE);
   }




   /**
    * When only one bracket kind occurs, every bracket of that kind is wrapped. When both occur,
    * doubled brackets and "<KK" are handled first. Two passes then split on '<' and '>' and treat
    * a piece starting with a digit as a comparison, wrapping its bracket unless the text before it
    * ends a CDATA marker or, for '>', a b, u or sub tag. Example: "a<5 and b>3" becomes
    * "a<![CDATA[<]]>5 and b<![CDATA[>]]>3".
    */
   public static String escapeSigns(String element) {
      String tempString = element;

      if (tempString.contains("<") && !tempString.contains(">")) {
         tempString = tempString.replaceAll("<", "<![CDATA[<]]>");
      } else if (tempString.contains(">") && !tempString.contains("<")) {
         tempString = tempString.replaceAll(">", "<![CDATA[>]]>");
      } else if (tempString.contains("<") && tempString.contains(">")) {
         if (tempString.contains("<<"))
            tempString = tempString.replaceAll("<<", "<![CDATA[<]]><");
         if (tempString.contains(">>"))
            tempString = tempString.replaceAll(">>", "><![CDATA[>]]>");
         if(tempString.contains("<KK"))
            tempString = tempString.replaceAll("<KK", "<![CDATA[<]]>KK ");

         String[] splitString = tempString.split("<");
         StringBuilder sb = new StringBuilder();
         for( String temp : splitString) {
            // In both passes, pieces that are empty or a single space are skipped, so the bracket
            // that preceded them is not written back.
            if (!temp.isEmpty() && !temp.equals(" ") && Character.isDigit(temp.charAt(0))) {
               if (sb.toString().endsWith("]") || sb.toString().endsWith("[")) {
                  sb.append("<").append(temp);
               } else {
                  sb.append("<![CDATA[<]]>").append(temp);
               }
            } else if(!temp.isEmpty() && !temp.equals(" ")){
               if (!sb.toString().isEmpty() && !sb.toString().equals(" ") ) {
                  sb.append("<").append(temp);
               } else if(tempString.startsWith("<")){
                  sb.append("<").append(temp);
               }
               else {
                  sb = new StringBuilder(temp);
               }
            }
         }

         tempString = sb.toString();

         splitString = tempString.split(">");
         sb = new StringBuilder();
         for(String temp : splitString) {
            if (!temp.isEmpty() && !temp.equals(" ") && Character.isDigit(temp.charAt(0))) {
               // A '>' after a CDATA marker or a b, u, sub or /sub tag stays a delimiter even when
               // a digit follows, so "<b>5" comes out unchanged.
               if (sb.toString().endsWith("]") || sb.toString().endsWith("[") || sb.toString().endsWith("<b") || sb.toString().endsWith("<u") || sb.toString().endsWith("<sub") || sb.toString().endsWith("</sub")) {
                  sb.append(">").append(temp);
               } else {
                  sb.append("<![CDATA[>]]>").append(temp);
               }
            } else if (!temp.isEmpty() && !temp.equals(" ") && !sb.toString().isEmpty() && !sb.toString().equals(" ")) {
               sb.append(">").append(temp);
            } else if(!temp.isEmpty() && !temp.equals(" ")){
               sb.append(temp);
            }
         }
         tempString = sb.toString();
      }
      return tempString;
   }

   /**
    * Because && binds tighter than ||, the result is M only for 1, and D for 0, for 5 to 21, for
    * any number whose last two digits are 12 to 14, and for numbers above 21 ending in 0, 1 or 5
    * to 9. Everything else gets B, such as 2 to 4, 22 to 24 and negative numbers. Example: 112
    * gives D through the last-two-digits rule, while 102 gives B.
    */
   public static GrammaticalCase getGrammaticalCaseFromNumber(int number){
      String stringNumber = String.valueOf(number);
      if (number == 1){
         return GrammaticalCase.M;
      }else if (number == 0 || number > 4 && number < 22
            || number % 100 > 11 && number % 100 < 15
            || number > 21 && (stringNumber.endsWith("0")
            || stringNumber.endsWith("1")
            || stringNumber.endsWith("5")
            || stringNumber.endsWith("6")
            || stringNumber.endsWith("7")
            || stringNumber.endsWith("8")
            || stringNumber.endsWith("9"))){
         return GrammaticalCase.D;
      }
      return GrammaticalCase.B;
   }


   public static String getStringFromList(Collection<Integer> list){
      // The collection must not be null; elements are joined with a comma and a space, so [1, 2,
      // 3] gives "1, 2, 3".
      if (list.isEmpty()) return "";

      return StringUtils.join(list,", ");
   }


   /**
    * '%' is encoded first so the "%xx" sequences added later are not encoded again, and '+' is
    * encoded before spaces become '+', keeping the two apart: "a b+c" gives "a+b%2Bc". The
    * patterns are regexes, hence the escaped metacharacters. Characters not listed, such as
    * letters, digits, '-', '.', '_' and non-ASCII text, pass through unchanged.
    */
   public static String changeStringToUrlSafeString(String string){
      return string.replaceAll("%", "%25")
            .replaceAll("&", "%26")
            .replaceAll("=", "%3D")
            .replaceAll("/", "%2F")
            .replaceAll("#", "%23")
            .replaceAll("@", "%40")
            .replaceAll("!", "%21")
            .replaceAll("~", "%7E")
            .replaceAll("`", "%60")
            .replaceAll("\\^", "%5E")
            .replaceAll("\\(", "%28")
            .replaceAll("\\$", "%24")
            .replaceAll("\\+", "%2B")
            .replaceAll(" ", "+")
            .replaceAll("\\)", "%29")
            .replaceAll("\\{", "%7B")
            .replaceAll("\\}", "%7D")
            .replaceAll("\\[", "%5B")
            .replaceAll("]", "%5D")
            .replaceAll("\\\\", "%5C")
            .replaceAll("\\|", "%7C")
            .replaceAll(":", "%3A")
            .replaceAll(";", "%3B")
            .replaceAll("'", "%27")
            .replaceAll("\"", "%22")
            .replaceAll("<", "%3C")
            .replaceAll(">", "%3E")
            .replaceAll(",", "%2C")
            .replaceAll("\\?", "%3F")
            .replaceAll("\\/", "%2F");
   }

   /**
    * The copied configuration differs only in locale, and createConfigurationContext builds a
    * separate context from it, so the resource is read in that locale while the activity keeps its
    * own.
    */
   public static String getString(Activity activity, Locale locale, int resourceId){
      Configuration configuration = activity.getResources().getConfiguration();
      Configuration localeConfiguration = new Configuration(configuration);
      localeConfiguration.setLocale(locale);
      Context localContext = activity.createConfigurationContext(localeConfiguration);
      return localContext.getResources().getString(resourceId);
   }

   /**
    * Same steps as getString, but resolves a string array resource.
    */
   public static String[] getStringArray(Activity activity, Locale locale, int resourceId){
      Configuration configuration = activity.getResources().getConfiguration();
      Configuration localeConfiguration = new Configuration(configuration);
      localeConfiguration.setLocale(locale);
      Context localContext = activity.createConfigurationContext(localeConfiguration);
      return localContext.getResources().getStringArray(resourceId);
   }

   @SuppressWarnings("deprecation")
   public static void setTextFormHtml(TextView textView, String text){
      // On N and later, the flags variant in legacy mode is used; older versions only have the
      // one-argument form, hence the suppressed deprecation warning.
      if (Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.N)){
         textView.setText(noTrailingwhiteLines(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY)));
      } else {
         textView.setText(noTrailingwhiteLines(Html.fromHtml(text)));
      }
   }
   /**
    * Html.fromHtml leaves line breaks after block elements such as paragraphs. Only trailing '\n'
    * characters are stripped, so other trailing whitespace stays, and a text made only of newlines
    * becomes empty.
    */
   private static CharSequence noTrailingwhiteLines(CharSequence sequence) {
      while (sequence.length() > 0 && sequence.charAt(sequence.length()-1) == '\n') {
         sequence = sequence.subSequence(0, sequence.length()-1);
      }
      return sequence;
   }


   /**
    * The locale is built from a plain language string via new Locale, for example "en"; otherwise
    * this works like getString.
    */
   public static String getStringByLocal(Activity activity, int id, String locale) {
      Configuration configuration = new Configuration(activity.getResources().getConfiguration());
      configuration.setLocale(new Locale(locale));
      return activity.createConfigurationContext(configuration).getResources().getString(id);
   }

   /**
    * Masks the content but keeps its shape: ASCII capitals become 'A', lowercase letters 'a' and
    * digits '1', while everything else is unchanged, so "Ab3-x" gives "Aa1-a"; null gives the text
    * "null".
    */
   public static String changeStringToSafeDataString(String string){
      if (string == null) return "null";
       if (string.isEmpty()) return "";
       return string
              .replaceAll("[A-Z]", "A")
              .replaceAll("[a-z]", "a")
              .replaceAll("[0-9]", "1");
   }

   /**
    * Upper-cases and trims the name, then drops every character except ASCII letters, the listed
    * accented letters, digits, spaces and underscores. Runs of spaces become one '_', and the
    * result is cut to maxaLenghth. "add item!" gives "ADD_ITEM". Trimming runs before removal, so
    * " x !" gives "X_".
    */
   public static String formatFirebaseEventString(String eventName, int maxaLenghth){
      if (eventName == null) return "";
      eventName = eventName.toUpperCase().trim();
      eventName = eventName.replaceAll("[^a-zA-Z\u0105\u0107\u0119\u0142\u0144\u00f3\u015b\u017a\u017c\u0104\u0106\u0118\u0141\u0143\u00d3\u015a\u0179\u017b0-9 _]", "");
      eventName = eventName.replaceAll(" +","_");
      if (eventName.length() > maxaLenghth){
         eventName = eventName.substring(0, maxaLenghth);
      }
      return eventName;
   }


}
