/*
 * Runs greenDAO's inherited Long-key DAO tests against GDLiveEntityDao, creating each test entity
 * via createEntity.
 */
package me.pririfen.test;

import de.greenrobot.dao.test.AbstractDaoTestLongPk;

import me.pririfen.bean.GDLiveEntity;
import me.pririfen.dao.GDLiveEntityDao;

public class GDLiveEntityTest extends AbstractDaoTestLongPk<GDLiveEntityDao, GDLiveEntity> {

    public GDLiveEntityTest() {
        super(GDLiveEntityDao.class);
    }

    @Override
    protected GDLiveEntity createEntity(Long id) {
        GDLiveEntity liveEntity=new GDLiveEntity();
        // Only the key is set, taken as given from the inherited tests.
        liveEntity.setId(id);
        return liveEntity;
    }

}
