/*
 * Binds the fragment's views after the parent PullRefreshFragment bindings: it finds the room list
 * and the empty-message text by id, failing if either is missing, and wires the retry view to call
 * retry() through a debouncing click listener. reset undoes the parent bindings and clears both
 * fields.
 */
package tv.douyu.nf.fragment.old;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class OldMobileHotFragment2$$ViewInjector
    {
        public static void inject(final ButterKnife.Finder finder, final tv.douyu.nf.fragment.old.OldMobileHotFragment2 target, Object source)
            {
                // The parent bindings run first, so fields declared in PullRefreshFragment are
                // filled before this subclass's own.
                tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);
                target.recyclerView = (android.support.v7.widget.RecyclerView)finder.findRequiredView(source, R.id.recycler_mobile_hot, "field 'recyclerView'");
                target.empty_message = (android.widget.TextView)finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
                // The retry view is not kept in a field; only its click listener holds the link to
                // the fragment.
                finder.<android.view.View>findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
                        {
                            @Override public void doClick(android.view.View view)
                                {
                                    target.retry();
                                }
                        });
            }

        public static void reset(tv.douyu.nf.fragment.old.OldMobileHotFragment2 target)
            {
                tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);
                target.recyclerView = null;
                target.empty_message = null;
            }
    }
