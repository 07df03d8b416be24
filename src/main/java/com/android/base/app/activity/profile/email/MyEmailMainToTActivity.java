/*
 * Reuses the student mailbox screen whole and overrides only pages(), so the same three tab titles
 * lead to the teacher-side fragments.
 */
package com.android.base.app.activity.profile.email;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 我的信箱(老师): the consultations received, by state
 */
public class MyEmailMainToTActivity extends MyEmailMainToSActivity {

    @Override
    protected FragmentPagerItems pages() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("待回复", EmailWaitReplyToTFragment.class));
        pages.add(FragmentPagerItem.of("已回复", EmailReplyToTFragment.class));
        pages.add(FragmentPagerItem.of("已拒绝", EmailRefuseToTFragment.class));
        return pages;
    }
}
