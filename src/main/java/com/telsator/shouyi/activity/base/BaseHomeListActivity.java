/*
 * Updates items of a home list in memory so a follow or like shows without reloading.
 * updateListStyle dispatches on MainActivityEvent's style constants. setHome_care_Adapter must be
 * called first, since both updates read the adapter's data at the given position.
 */
package com.telsator.shouyi.activity.base;

import android.text.TextUtils;

import com.telsator.shouyi.adapter.Home_Care_Adapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;

import java.util.ArrayList;

public class BaseHomeListActivity extends BaseActivity {
    Home_Care_Adapter home_care_Adapter;

    protected void setHome_care_Adapter(Home_Care_Adapter home_care_Adapter) {
        this.home_care_Adapter = home_care_Adapter;
    }

    /**
     * 刷新列表样式
     */
    public void updateListStyle(int position, int method_type) {
        // Any method_type other than the two style constants is ignored.
        switch (method_type) {
            case MainActivityEvent.UpdateStyle_Care:
                UpdateCare(position);
                break;
            case MainActivityEvent.UpdateStyle_Zan:
                UpdateZan(position);
                break;
            default:
                break;

        }
    }

    /**
     * 点赞
     */
    private void UpdateZan(int position) {
        // Flips collected. When the item is now collected, the current user's entity is put at the
        // front of collect_users, and the list is created if null. Otherwise, entries whose uid
        // equals the stored userId are removed.
        GoodListEntity dataEntity = (GoodListEntity) home_care_Adapter.getDatas().get(position);
        ((GoodListEntity) home_care_Adapter.getDatas().get(position)).setCollected(!dataEntity.isCollected());
        if (((GoodListEntity) home_care_Adapter.getDatas().get(position)).isCollected()) {
            if (((GoodListEntity) home_care_Adapter.getDatas().get(position)).getCollect_users() == null) {
                ((GoodListEntity) home_care_Adapter.getDatas().get(position)).setCollect_users(new ArrayList<UserEntity>());
            }
            ((GoodListEntity) home_care_Adapter.getDatas().get(position)).getCollect_users().add(0, ProjectApplication.getMySelfEntity());
        } else if (((GoodListEntity) home_care_Adapter.getDatas().get(position)).getCollect_users() != null) {
            for (int i = 0; i < ((GoodListEntity) home_care_Adapter.getDatas().get(position)).getCollect_users().size(); i++) {
                if (TextUtils.equals(ProjectApplication.myPrefs.userId().get(), ((UserEntity) ((GoodListEntity) home_care_Adapter.getDatas().get(position)).getCollect_users().get(i)).getUid())) {
                    ((GoodListEntity) home_care_Adapter.getDatas().get(position)).getCollect_users().remove(i);
                }
            }
        }
    }

    /**
     * 关注
     */
    private void UpdateCare(int position) {
        // Flips the followed flag on the item's user in place; getUser() must not be null.
        GoodListEntity dataEntity = (GoodListEntity) home_care_Adapter.getDatas().get(position);
        ((GoodListEntity) home_care_Adapter.getDatas().get(position)).getUser().setFollowed(!dataEntity.getUser().isFollowed());
    }
}
