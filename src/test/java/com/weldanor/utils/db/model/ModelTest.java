/*
 * Tests two things in the model classes. Prices picks its cheapest entry, and a Drug and a
 * DrugVersion with their Prices survive being written into a Parcel inside an Intent and read
 * back, the same path an Intent extra takes between components.
 */
package com.weldanor.utils.db.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void cheapestIsTheLowestFullPrice() {
        // Only the two 100% prices count, 18.90 and 12.30, so 12.30 is expected even though the
        // 30%, S and 50% prices are lower.
        Prices prices = new Prices(List.of(new Price("30%", 6.20), new Price("100%", 18.90),
                new Price("S", 0), new Price("100%", 12.30), new Price("50%", 9.45)));
        // A delta of 0 asks for exact double equality.
        assertEquals(12.30, prices.getCheapest().getValue(), 0);
    }

    @Test
    public void drugAndVersionGoWholeThroughAnIntent() {
        Drug drug = new Drug(503, "Ibunor", "Laboratorium Leków Mazowsze Sp. z o.o.", "Ibuprofenum", "M01AE01", "", null);
        DrugVersion version = new DrugVersion();
        version.setVid(5031);
        version.setDrug(drug);
        version.setPrices(new Prices(List.of(new Price("100%", "Pełna odpłatność", "12,30", "Bez refundacji", "Brak"),
                new Price("30%", "Odpłatność 30%", "3,20", "Ból", "Brak"))));
        Intent intent = new Intent().putExtra("drug", (Parcelable) drug).putExtra("version", (Parcelable) version);
        assertFalse(intent.hasFileDescriptors());

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position goes back to 0 so createFromParcel starts at the beginning of what was
        // just written. Without this, reading would begin past the end.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Ibunor", ((Drug) received.getParcelableExtra("drug")).getName());
        DrugVersion copy = received.getParcelableExtra("version");
        assertEquals(503, copy.getDrug().getGid());
        // A field left null must still be null after the round trip, not an empty string.
        assertNull(copy.getDrug().getIiid());
        List<String> prices = new ArrayList<>();
        for (Price price : copy.getPrices()) {
            prices.add(price.getPriceLabel() + " " + price.getValueOryginal() + " " + price.getdName());
        }
        // Both prices must come back in their original order, with label, original value text and
        // description intact.
        assertEquals(List.of("100% 12,30 Bez refundacji", "30% 3,20 Ból"), prices);
    }
}
