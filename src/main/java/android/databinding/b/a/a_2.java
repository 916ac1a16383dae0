package android.databinding.b.a;

import android.view.View;

/**
 * The click listener the bindings create for each clickable view: it hands the tap back to the
 * binding with the view's source id.
 */
public final class a_2 implements View.OnClickListener {
    private final a_3 listener;
    private final int sourceId;

    public a_2(a_3 listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.a(sourceId, view);
    }

    public interface a_3 {
        void a(int sourceId, View view);
    }
}
