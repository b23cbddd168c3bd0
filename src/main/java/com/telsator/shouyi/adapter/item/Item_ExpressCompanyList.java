/*
 * Row view for an express-company list: bind fills a logo, a name and a phone number from one
 * ExpressCompany. AndroidAnnotations injects the views from item_express_company_list, and that
 * must happen before bind is called.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.ExpressCompany;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_express_company_list)
public class Item_ExpressCompanyList extends LinearLayout{
    @ViewById RoundedImageView express_img;
    @ViewById
    TextView express_name,express_phone;
    public Item_ExpressCompanyList(Context context) {super(context);}

    public void bind(ExpressCompany express)
    {
        // A URL is loaded only when both the icon and its middle-size image exist. Otherwise the
        // row shows the init_img placeholder, which also replaces any logo left from an earlier
        // bind of this view.
        if(express.getIcon()!=null&&express.getIcon().getMiddle()!=null)
        {
            ImageLoaderUtil.SetImgView(express.getIcon().getMiddle().getUrl(),express_img);
        }else
        {
            express_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }
        express_name.setText(express.getName());
        express_phone.setText(express.getPhone());
    }
}
