/*
 * List of Price entries that can be filled from a database column and passed as a Parcelable; it
 * keeps the raw column text beside the parsed entries. getCheapest works on a sorted copy and
 * leaves this list's order as it is.
 */
package com.weldanor.utils.db.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.weldanor.utils.db.embeded.DB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Prices extends ArrayList<Price> implements Entity.Special, Parcelable {

	private String pricesString;

	public Prices() {
	}

	public Prices(int initialCapacity) {
		super(initialCapacity);
	}

	public Prices(Collection<Price> c) {
		super(c);
	}

    public Prices(List<Price> list) {
        super(list);
    }

	@Override
	public void parseSpecial(Context context, Cursor c, int columnIndex) {
		pricesString = c.getString(columnIndex);
		addAll(DB.parsePrices(context, pricesString));
	}

	/**
	 * Puts "100%" prices first, cheapest first, while the stable sort keeps the other prices in
	 * list order. So [R 5.0, 100% 20.0, 100% 12.5] yields 100% 12.5, a list without "100%" yields
	 * its first element, and an empty list yields null.
	 */
	public Price getCheapest() {
		ArrayList<Price> list = (ArrayList<Price>) this.clone();
		Collections.sort(list, (lhs, rhs) -> {
			if (lhs.getPriceLabel().equals("100%") && rhs.getPriceLabel().equals("100%")) {
				return Double.compare(lhs.getValue(), rhs.getValue());
			} else {
				return Boolean.compare(rhs.getPriceLabel().equals("100%"), lhs.getPriceLabel().equals("100%"));
			}
		});
		return list.isEmpty() ? null : list.get(0);
	}

	public String getPricesString() {
		return pricesString;
	}

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.pricesString);
    dest.writeTypedList(this);
  }

  protected Prices(Parcel in) {
    this.pricesString = in.readString();
    in.readTypedList(this, Price.CREATOR);
  }

  public static final Parcelable.Creator<Prices> CREATOR = new Parcelable.Creator<Prices>() {
    @Override
    public Prices createFromParcel(Parcel source) {
      return new Prices(source);
    }

    @Override
    public Prices[] newArray(int size) {
      return new Prices[size];
    }
  };
}
