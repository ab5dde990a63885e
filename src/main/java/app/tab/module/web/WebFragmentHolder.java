/*
 * Final FragmentHolder that carries one MyQfqWebViewFragment, set once in the constructor and
 * never reassigned.
 */
package app.tab.module.web;

import app.holder.FragmentHolder;

import vip.qufenqian.crayfish.function.qfq.MyQfqWebViewFragment;

public final class WebFragmentHolder implements FragmentHolder {
    public final MyQfqWebViewFragment fragment;

    public WebFragmentHolder(MyQfqWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
