/*
 * Robolectric test that App's startup creates a directory under its data directory named "app_"
 * plus the resources_sub_dir string, and that the DAO layer can save a Dealer and load it back by
 * the id returned.
 */
package com.prirario.accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.model.Dealer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppStartTest {

    @Test
    public void appStartsWithItsDatabase() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getDataDir(), "app_" + app.getString(R.string.resources_sub_dir)).isDirectory());

        DealerDao dao = DaoFactory.getDao(DealerDao.class);
        Dealer dealer = new Dealer();
        dealer.setDealerCode("D100");
        // save returns the new row's id, which findById uses to reload the dealer.
        Long id = dao.save(dealer);
        assertEquals("D100", dao.findById(Dealer.class, id).getDealerCode());
    }
}
