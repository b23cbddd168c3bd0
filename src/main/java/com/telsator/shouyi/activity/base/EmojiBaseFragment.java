/*
 * An empty subclass of BaseFragment with no added behaviour.
 */
package com.telsator.shouyi.activity.base;

public class EmojiBaseFragment extends BaseFragment {
}
