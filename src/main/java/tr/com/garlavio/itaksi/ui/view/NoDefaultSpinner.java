/*
 * Only setSelection is overridden; every other spinner behavior is inherited unchanged.
 */
package tr.com.garlavio.itaksi.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that notifies its listener again when the already selected position is selected.
 */
public class NoDefaultSpinner extends AppCompatSpinner {

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // Compared before calling super, since super updates the selected position and the
        // comparison would then always be true.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);

        if (sameSelected) {
            OnItemSelectedListener selectedListener = getOnItemSelectedListener();
            if (selectedListener != null) {
                // The parent and view are passed as null and the id as 0, so listeners must not
                // rely on them.
                selectedListener.onItemSelected(null, null, position, 0);
            }
        }
    }

}
