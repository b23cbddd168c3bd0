/*
 * Puts user rank badges and order status labels onto TextViews. The rank badge recolours its
 * outline and text from a colour string, and the two status methods map numeric codes to fixed
 * Chinese labels.
 */
package com.telsator.shouyi.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.cyromex.mayi.util.DensityUtil;

public class SY_CommUtil {
    public static void setRankInfo(Context context, TextView rank_tv, String rankName, String rankColor) {
        // mutate() gives this view its own drawable state, so the stroke change does not spread to
        // other views sharing the same background resource; the background must be a
        // GradientDrawable or the cast throws.
        GradientDrawable myGrad = (GradientDrawable) rank_tv.getBackground().mutate();
        // Color.parseColor accepts forms such as "#FF8800" and throws IllegalArgumentException for
        // strings it cannot read. Example: rankName "3" is shown as "Lv.3".
        myGrad.setStroke(DensityUtil.dip2px(context, 0.4f), Color.parseColor(rankColor));
        rank_tv.setText("Lv." + rankName);
        rank_tv.setTextColor(Color.parseColor(rankColor));
    }

    public static void handleOrderRefundStatus(TextView order_status_tv,int order_status) {
        // Codes not listed leave the view's existing text unchanged, so a reused view keeps its
        // previous label.
        switch (order_status) {
            case 0://买家主动撤销申请
                order_status_tv.setText("买家主动撤销申请");
                break;
            case 50:// 卖家拒绝退款申请
                order_status_tv.setText("卖家拒绝申请");
                break;
            case 100:// 退款中
                order_status_tv.setText("退款中");
                break;
            case 200:// 卖家同意申请退货
                order_status_tv.setText("卖家同意申请，待买家退货");
                break;
            case 300:// 买家已退货
                order_status_tv.setText("买家已退货，待卖家收货");
                break;
            case 400:// 退款完成
                order_status_tv.setText("退款完成");
                break;

            default:
                break;
        }
    }

    public static void handleOrderStatus(TextView order_status_tv, int status) {
        // Same rule: unlisted codes leave the text as it was; 700 and 800 reuse the refund
        // wording.
        switch (status) {
            case 0:// 交易关闭
                order_status_tv.setText("交易关闭");
                break;
            case 100:// 已下单，未付款
                order_status_tv.setText("已下单，未付款");
                break;
            case 200:// 已付款，未发货
                order_status_tv.setText("已付款未发货");
                break;
            case 300:// 已发货，未交易成功(未收货)
                order_status_tv.setText("已发货，未交易成功(未收货)");
                break;
            case 400:// 已收货，待评价
                order_status_tv.setText("已收货，待评价");
                break;
            case 500:// 交易成功，已评价
                order_status_tv.setText("交易成功，已评价");
                break;

            case 700:// 退款中
                order_status_tv.setText("退款中");
                break;
            case 800:// 退款完成
                order_status_tv.setText("退款完成");
                break;
            default:
                break;
        }

    }

}
