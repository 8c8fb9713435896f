package com.weldanor.utils.db.embeded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.draralia.chpl.App;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.db.model.Price;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    private Context context;

    @Before
    public void downloadTheServedDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        App.reset();
        // A failed assertion in this @Before method fails the test before its body runs, since
        // every lookup depends on the downloaded file.
        assertEquals(DbFileOperations.UpgradeState.TO_UPDATE, DataBase.getInstance(context)
                .upgrade(context, UpdateUtils.Application.CHPL.getUpdateServerData(0), null));
    }

    @Test
    public void lookupsAnswerFromTheServedDatabase() {
        DB db = DB.getInstance(context);
        assertEquals("Ibunor", db.findDrug(context, 503).getName());

        DrugVersion version = db.findDrugVersionByEan(context, "5909990000011");
        assertEquals(Integer.valueOf(5011), version.getVid());
        assertEquals("Paramol", version.getDrug().getName());
        List<String> prices = new ArrayList<>();
        for (Price price : version.getPrices()) {
            prices.add(price.getPriceLabel() + " " + price.getValueOryginal() + " " + price.getdName());
        }
        // Each entry is label, original value text and description, in the order getPrices yields
        // them. A change to the served data changes this list.
        assertEquals(List.of("100% 18,90 We wszystkich zarejestrowanych wskazaniach",
                "30% 6,20 Nadciśnienie tętnicze", "S bezpł. Nadciśnienie tętnicze"), prices);

        // Try-with-resources closes the cursor, so it does not stay open after the count is read.
        try (Cursor units = db.getUnitList(context)) {
            assertEquals(4, units.getCount());
        }
        assertEquals(Collections.singleton(504), db.getSpecialGids(context));
        assertEquals("Rpw", db.loadIndications(context).get(0).get("indicName"));
        assertEquals("Opłata ryczałtowa", DB.getAllPriceDescriptions().get("R"));
    }

    @Test
    public void missingVersionOrPricesGiveNoVersionOrNoPrices() {
        DB db = DB.getInstance(context);
        assertNull(db.findDrugVersion(context, 9999));

        // The raw SQLite handle writes NULL into the prices column of version 5031. The next
        // lookup must then give an empty price list, not null.
        db.getDb().getDb().execSQL("UPDATE v SET prices = NULL WHERE vid = 5031");
        DrugVersion version = db.findDrugVersion(context, 5031);
        assertEquals("Ibunor 200 mg", version.getVersionName());
        assertTrue(version.getPrices().isEmpty());
    }
}
