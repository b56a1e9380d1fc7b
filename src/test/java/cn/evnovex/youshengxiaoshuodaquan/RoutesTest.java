/*
 * One test walking the mine tab's routes: the about-us labels and the collection list, backed by a
 * RadioEntity table seeded with three stations of which only 1 and 2 are collected. It checks that
 * a long press removes a station from the list and from the collected rows, that a long press does
 * nothing once the adapter's delete flag is off, and that a CollectionFragmentShowEvent reloads
 * the list from the database.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.elmemex.base.BaseApplication;
import com.elvitor.module.radio.adapter.HotAdapter;
import com.elvitor.module.radio.bean.event.CollectionFragmentShowEvent;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.feisu.greendao.db.gen.RadioEntityDao;
import com.feisu.greendao.radio.RadioEntity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The mine tab's about-us and collection routes (J17). */
public class RoutesTest extends AppTest {

    @Test
    public void mineTabOpensAboutUsAndCollection() throws Exception {
        RadioEntityDao dao = BaseApplication.Companion.getDaoSession().getRadioEntityDao();
        // Emptying the table first leaves exactly the three seeded rows, ids 1 to 3, collected
        // where id is below 3.
        dao.deleteAll();
        for (long id = 1; id <= 3; id++) {
            RadioEntity e = new RadioEntity(id, "台" + id, "", null);
            e.setCollected(id < 3);
            dao.insert(e);
        }
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, new Intent());
        assertTrue(waitFor(() -> home.findViewById(R.id.rl_about_us) != null));

        home.findViewById(R.id.rl_about_us).performClick();
        Activity about = follow(nextStarted(home));
        assertEquals("收音机", ((TextView) about.findViewById(R.id.about_name_tv)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());

        home.findViewById(R.id.rl_collection).performClick();
        Activity collection = follow(nextStarted(home));
        RecyclerView rows = collection.findViewById(R.id.recycler_collection);
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        assertEquals("台1", ((TextView) rows.getChildAt(0).findViewById(R.id.fm_name)).getText().toString());
        // A long press on the first row must drop it from the list and clear collected on station
        // 1 in the database.
        rows.getChildAt(0).performLongClick();
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        assertFalse(dao.load(1L).getCollected());
        HotAdapter adapter = (HotAdapter) rows.getAdapter();
        // With deleting switched off and the rows rebound, a long press must leave station 2
        // collected.
        adapter.setNeedDelete(false);
        adapter.notifyDataSetChanged();
        idle(100);
        rows.getChildAt(0).performLongClick();
        idle(100);
        assertTrue(dao.load(2L).getCollected());

        // Marks station 3 collected in the database only; the show event must then reload the list
        // to two rows.
        RadioEntity third = dao.load(3L);
        third.setCollected(true);
        dao.update(third);
        EventBus.getDefault().post(new CollectionFragmentShowEvent(true));
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
    }
}
