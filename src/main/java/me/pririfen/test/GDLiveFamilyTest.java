/*
 * Reuses greenDAO's Long-key DAO test suite for GDLiveFamilyDao, with the base class calling
 * createEntity for instances.
 */
package me.pririfen.test;

import de.greenrobot.dao.test.AbstractDaoTestLongPk;

import me.pririfen.bean.GDLiveFamily;
import me.pririfen.dao.GDLiveFamilyDao;

public class GDLiveFamilyTest extends AbstractDaoTestLongPk<GDLiveFamilyDao, GDLiveFamily> {

    public GDLiveFamilyTest() {
        super(GDLiveFamilyDao.class);
    }

    @Override
    protected GDLiveFamily createEntity(Long id) {
        GDLiveFamily gdLiveFamily=new GDLiveFamily();
        // The entity gets just the id that the inherited tests pass in.
        gdLiveFamily.setId(id);
        return gdLiveFamily;
    }

}
