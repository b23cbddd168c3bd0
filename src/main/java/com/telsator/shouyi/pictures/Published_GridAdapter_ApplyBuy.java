/*
 * Adds nothing to its parent, so the apply-buy grids behave exactly like the publish grid over the
 * same shared drr list.
 */
package com.telsator.shouyi.pictures;

import android.content.Context;

/**
 * 求购、评价、退款、客服反馈等页面的已选图片网格，与发布页相同（GridViewApplyBuyBaseActivity 用）
 */
public class Published_GridAdapter_ApplyBuy extends Published_GridAdapter {

	public Published_GridAdapter_ApplyBuy(Context context) {
		super(context);
	}
}
