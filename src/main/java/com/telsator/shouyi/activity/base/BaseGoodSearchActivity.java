/*
 * Keeps a saved search history for a search screen and switches it between goods and shops through
 * search_type. Each history is a single preference string of entries joined by "#".
 * saveSearchHistory appends to it, getHistorySearch splits it into clickable tag views inside
 * history_search_view, and clearSearchHistory resets it to empty. A subclass supplies the views
 * and the tag listener through setHistorySearchView; getHistorySearch does nothing until then,
 * while clearSearchHistory and the loaders use those views directly. showPopSearchType shows a
 * popup whose two choices change the type, the hint and isShowHintList, then reload the history.
 */
package com.telsator.shouyi.activity.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.cyromex.mayi.util.LogUtil;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.EActivity;

@EActivity
public class BaseGoodSearchActivity extends BaseSearchActivity {
    LinearLineWrapLayout history_search_view;
    LinearLayout clear_search_layout, history_search_layout;
    public static final String SearchGoods = "search_goods";
    public static final String SearchShops = "search_shops";
    /**
     * Defaults to goods; the code treats any value other than SearchGoods as shops.
     */
    public String search_type = SearchGoods;
    private View.OnClickListener searchTextClickListener;


    /**
     * Stores the subclass's views and the listener that every history tag will share.
     */
    protected void setHistorySearchView(LinearLineWrapLayout history_search_view, LinearLayout clear_search_layout,
                                        LinearLayout history_search_layout, View.OnClickListener searchTextClickListener) {
        this.history_search_view = history_search_view;
        this.clear_search_layout = clear_search_layout;
        this.history_search_layout = history_search_layout;
        this.searchTextClickListener = searchTextClickListener;
    }

    /**
     * Writes an empty string rather than removing the key, so a later split still yields one empty
     * token.
     */
    public void clearSearchHistory() {
        if (SearchGoods.equals(search_type)) {
            myPrefs.good_search_histroy().put("");
            history_search_view.removeAllViews();
        } else {
            myPrefs.shop_search_histroy().put("");
            history_search_view.removeAllViews();
        }
    }

    /**
     * The save is routed by the current search_type, so the same text can appear in both
     * histories.
     */
    public void saveSearchHistory(String search_content) {
        if (SearchGoods.equals(search_type)) {
            saveGoodsSearchHistory(search_content);
        } else {
            saveShopsSearchHistory(search_content);
        }
    }

    /**
     * 保存商店搜索记录
     */
    private void saveShopsSearchHistory(String search_content) {
        // Worked example: from "", split gives [""], so saving "hat" stores "#hat", and saving
        // "coat" next gives "#hat#coat"; the loop compares exactly and returns early on a
        // duplicate.
        String[] search_historys = myPrefs.shop_search_histroy().get().split("#");
        if (search_historys.length > 0) {
            for (int i = 0; i < search_historys.length; i++) {
                if (TextUtils.equals(search_historys[i], search_content)) {
                    return;
                }
            }
            String new_histroy = myPrefs.shop_search_histroy().get() + "#" + search_content;
            myPrefs.shop_search_histroy().put(new_histroy);
        } else {
            myPrefs.shop_search_histroy().put(search_content);
        }
    }

    /**
     * 保存商品搜索记录
     */
    private void saveGoodsSearchHistory(String search_content) {
        // Same format as the shop history: the entries carry a leading "#", and an exact repeat
        // leaves the stored string unchanged.
        String[] search_historys = myPrefs.good_search_histroy().get().split("#");
        if (search_historys.length > 0) {
            for (int i = 0; i < search_historys.length; i++) {
                if (TextUtils.equals(search_historys[i], search_content)) {
                    return;
                }
            }
            String new_histroy = myPrefs.good_search_histroy().get() + "#" + search_content;
            myPrefs.good_search_histroy().put(new_histroy);
        } else {
            myPrefs.good_search_histroy().put(search_content);
        }
    }

    /**
     * Existing tags are cleared before loading, so repeated calls or a change of type do not stack
     * tags from both histories.
     */
    public void getHistorySearch() {
        if (history_search_view != null) {
            history_search_view.removeAllViews();
            if (SearchGoods.equals(search_type)) {
                getGoodsSearchHistory();
            } else {
                getShopsSearchHistory();
            }
        }
    }

    /**
     * 获取商店搜索记录
     */
    private void getShopsSearchHistory() {
        // Any saved entry adds a "#", so a string without one (for example "") hides the whole
        // history section.
        if (myPrefs.shop_search_histroy().get().contains("#")) {
            history_search_layout.setVisibility(View.VISIBLE);
            String[] search_historys = myPrefs.shop_search_histroy().get().split("#");
            final LayoutInflater mLayoutInflater = getLayoutInflater();
            for (int i = 0; i < search_historys.length; i++) {
                LogUtil.e("BaseActivity", "tag  :" + search_historys[i]);
                // Skips empty tokens, such as the leading one produced by the "#" prefix.
                if (!TextUtils.isEmpty(search_historys[i])) {
                    // Inflating with attachToRoot false gives the tag the parent's layout params;
                    // addView then attaches it.
                    TextView tagView = (TextView) mLayoutInflater.inflate(R.layout.item_search_tag, history_search_view, false);
                    tagView.setText(search_historys[i]);
                    // The shared listener receives the tapped TextView, from which a subclass can
                    // read the tag text.
                    tagView.setOnClickListener(searchTextClickListener);
                    history_search_view.addView(tagView);
                }
            }
        } else {
            history_search_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商品搜索记录
     */
    private void getGoodsSearchHistory() {
        // Shows the goods history in the same way as the shop history.
        if (myPrefs.good_search_histroy().get().contains("#")) {
            history_search_layout.setVisibility(View.VISIBLE);
            String[] search_historys = myPrefs.good_search_histroy().get().split("#");
            final LayoutInflater mLayoutInflater = getLayoutInflater();
            for (int i = 0; i < search_historys.length; i++) {
                LogUtil.e("BaseActivity", "tag  :" + search_historys[i]);
                if (!TextUtils.isEmpty(search_historys[i])) {
                    TextView tagView = (TextView) mLayoutInflater.inflate(R.layout.item_search_tag, history_search_view, false);
                    tagView.setText(search_historys[i]);
                    tagView.setOnClickListener(searchTextClickListener);
                    history_search_view.addView(tagView);
                }
            }
        } else {
            history_search_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The popup is anchored to search_type_tv; each choice dismisses it before switching type.
     */
    protected void showPopSearchType(final TextView search_type_tv) {
        View currentView = LinearLayout.inflate(context, R.layout.item_pop_search_type, null);
        final PopupWindowUtil popUtil = new PopupWindowUtil(context, currentView, search_type_tv);
        currentView.findViewById(R.id.good_type_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUtil.dismiss();
                GoodInSearch(search_type_tv);
            }
        });
        currentView.findViewById(R.id.shop_type_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUtil.dismiss();
                ShopInSearch(search_type_tv);
            }
        });
        popUtil.ShowViewAtBottomLeftAnimSize();

    }

    protected void GoodInSearch(TextView search_type_tv) {
        search_type_tv.setText("商品");
        search_content_et.setHint("搜索你想要的商品");
        // The type is set before getHistorySearch so that the goods history is loaded;
        // isShowHintList is turned on only for goods.
        search_type = SearchGoods;
        isShowHintList = true;
        getHistorySearch();
    }

    protected void ShopInSearch(TextView search_type_tv) {
        search_type_tv.setText("卖家");
        search_content_et.setHint("搜索卖家");
        // Switching to shops also sets isShowHintList to false, then reloads the view from the
        // shop history.
        search_type = SearchShops;
        isShowHintList = false;
        getHistorySearch();
    }

}
