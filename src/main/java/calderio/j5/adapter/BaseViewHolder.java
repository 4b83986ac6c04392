/*
 * Finds a child view by id through a SparseArray cache kept in the parent view's tag, calling
 * findViewById only on the first lookup of each id.
 */
package calderio.j5.adapter;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
	
	public static <T extends View> T get(View view, int id) {  
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();  
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>(); 
            view.setTag(viewHolder); 
        }  
        View childView = viewHolder.get(id);
        if (childView == null) {  
            childView = view.findViewById(id);
            viewHolder.put(id, childView); 
        }
        return (T) childView; 
    }  
}
