/*
 * Represents one price of a product: a label, an amount parsed from Polish-formatted text, the
 * original text, two description strings and an annotation counter. Instances travel as
 * Parcelables and sort naturally by amount; RefundComparator orders them by label instead.
 * Equality covers amount, label, text and both descriptions, while hashing uses the amount only.
 */
package com.weldanor.utils.db.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Price implements Entity.Special, Comparable<Price>, Cloneable, Parcelable {

  /**
   * Polish formatting reads a comma as the decimal separator, so the text "12,50" parses to 12.5.
   */
  private static final Locale locale = new Locale("pl", "PL");
  private static final NumberFormat formatter = NumberFormat.getInstance(locale);

  private String priceLabel;
  private String priceText;
  private double value;
  private String valueOryginal;
  private int annotationCounter;

  private String dName;
  private String xDescr;

  /**
   * Keeps the raw text in valueOryginal and parses it into value. NumberFormat.parse reads the
   * leading number, so "7,99 zł" gives 7.99, and text with no leading number, such as "abc", gives
   * 0.
   */
  public Price(String priceLabel, String priceText, String textValue, String dName, String xDescr) {
    this.priceLabel = priceLabel;
    this.priceText = priceText;
    this.valueOryginal = textValue;
    try {
      this.value = formatter.parse(textValue).doubleValue();
    } catch (ParseException e) {
      this.value = 0D;
    }
    this.dName = dName;
    this.xDescr = xDescr;
  }

  /**
   * Leaves priceText, valueOryginal, dName and xDescr null; equals treats these as matching other
   * nulls.
   */
  public Price(String priceLabel, double value) {
    this.priceLabel = priceLabel;
    this.value = value;
  }

  protected Price(Parcel src) {
    priceLabel = src.readString();
    priceText = src.readString();
    value = src.readDouble();
    valueOryginal = src.readString();
    dName = src.readString();
    xDescr = src.readString();
    annotationCounter = src.readInt();
  }

  public String getPriceLabel() {
    return priceLabel;
  }

  public void setPriceLabel(String priceLabel) {
    this.priceLabel = priceLabel;
  }

  public String getPriceText() {
    return priceText;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public String getValueOryginal() {
    return valueOryginal;
  }

  public String getdName() {
    return dName;
  }

  public String getxDescr() {
    return xDescr;
  }

  public int getAnnotationCounter() {
    return annotationCounter;
  }

  public void setAnnotationCounter(int annotationCounter) {
    this.annotationCounter = annotationCounter;
  }

  @Override
  public void parseSpecial(Context context, Cursor c, int columnIndex) {
    throw new RuntimeException("Not implemented !!!");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Price price = (Price) o;

    // Double.compare rather than == makes NaN equal to NaN and keeps 0.0 apart from -0.0. hashCode
    // uses value only, which stays consistent because equal prices always share a value.
    if (Double.compare(price.value, value) != 0) {
      return false;
    }
    if (dName != null ? !dName.equals(price.dName) : price.dName != null) {
      return false;
    }
    if (priceLabel != null ? !priceLabel.equals(price.priceLabel) : price.priceLabel != null) {
      return false;
    }
    if (priceText != null ? !priceText.equals(price.priceText) : price.priceText != null) {
      return false;
    }
    if (xDescr != null ? !xDescr.equals(price.xDescr) : price.xDescr != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    long temp;
    temp = Double.doubleToLongBits(value);
    return (int) (temp ^ (temp >>> 32));
  }

  /**
   * Orders by value alone, so two prices with different labels but the same value compare as 0.
   */
  @Override
  public int compareTo(Price price) {
    return Double.compare(value, price.value);
  }

  @Override
  public Price clone() {
    try {
      // Price implements Cloneable, so the wrapped exception does not arise here.
      return (Price) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Joins names with a newline, so an existing "A" plus "B" gives "A\nB". A null, empty or
   * whitespace-only current name is replaced outright.
   */
  public void appendDName(String dName) {
    if (StringUtils.isNotBlank(this.dName)) {
      this.dName = this.dName.concat("\n").concat(dName);
    } else {
      this.dName = dName;
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(priceLabel);
    dest.writeString(priceText);
    dest.writeDouble(value);
    dest.writeString(valueOryginal);
    dest.writeString(dName);
    dest.writeString(xDescr);
    dest.writeInt(annotationCounter);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Price> CREATOR = new Creator<Price>() {

    @Override
    public Price createFromParcel(Parcel source) {
      return new Price(source);
    }

    @Override
    public Price[] newArray(int size) {
      return new Price[size];
    }
  };

  /**
   * Ranks refund labels from first to last as 100%, B, R, 30%, 50%, S, C. Labels outside the
   * table, including null, rank 0 and so sort ahead of "100%". For example, "C" against "50%"
   * compares 7 with 5 and returns a positive number.
   */
  public static class RefundComparator implements Comparator<Price> {

    private static final Map<String, Integer> labelRating;
    private static final RefundComparator instance;

    static {
      labelRating = new HashMap<>();
      instance = new RefundComparator();

      labelRating.put("100%", 1);
      labelRating.put("B", 2);
      labelRating.put("R", 3);
      labelRating.put("30%", 4);
      labelRating.put("50%", 5);
      labelRating.put("S", 6);
      labelRating.put("C", 7);
    }

    public static RefundComparator instance() {
      return instance;
    }

    @Override
    public int compare(Price o1, Price o2) {

      Integer r1 = labelRating.get(o1.getPriceLabel());
      Integer r2 = labelRating.get(o2.getPriceLabel());

      return Integer.compare((r1 == null ? 0 : r1), (r2 == null ? 0 : r2));
    }
  }
}
