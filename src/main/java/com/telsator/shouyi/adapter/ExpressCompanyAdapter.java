/*
 * Shows express companies, one per row, binding each company into a row view that is either newly
 * built or handed back by the list for reuse.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.adapter.item.Item_ExpressCompanyList;
import com.telsator.shouyi.adapter.item.Item_ExpressCompanyList_;
import com.telsator.shouyi.entity.ExpressCompany;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ExpressCompanyAdapter extends MyBaseAdapter<ExpressCompany> {

    @RootContext
    Context context;

    public ExpressCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {

        Item_ExpressCompanyList item;
        // A recycled view is cast without a type check, so only rows of this kind may come back
        // here.
        if (currentView == null) {
            item = Item_ExpressCompanyList_.build(context);
        } else {
            item = (Item_ExpressCompanyList) currentView;
        }

        item.bind(datas.get(position));


        return item;
    }
}
