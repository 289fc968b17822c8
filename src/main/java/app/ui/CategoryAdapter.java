/*
 * Shows categories as rows and highlights the one at selectedPosition by marking its title, main
 * layout and indicator views as selected. A click on a row stores that row's position as the
 * selection and reports it to the listener. It then calls notifyDataSetChanged, so every visible
 * row rebinds and the old highlight is cleared. The selection lives only in this adapter and
 * starts at the first row.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import java.util.ArrayList;

import model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Index of the highlighted row. Before any click, 0 highlights the first category.
     */
    public int selectedPosition = 0;

    public ArrayList<Category> items;
    public OnItemClickListener listener;

    public CategoryAdapter(Context context, ArrayList<Category> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // The cast holds because onCreateViewHolder only creates CategoryHolder. A failure
            // while binding is printed and swallowed, and the row keeps whatever it showed before.
            bindItem(position, (CategoryHolder) holder);
        } catch (Exception ez) {
            ez.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_wallpaper, parent, false);
            return new CategoryHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            // Returned to RecyclerView when inflation throws.
            return null;
        }
    }

    public void bindItem(final int position, final CategoryHolder holder) {
        try {
            final Category val = items.get(position);
            CategoryHolder.getTitle(holder).setText(val.getName());

            // Both branches are needed because holders are recycled. A view highlighted for an
            // earlier position must be reset when it shows another category.
            if (selectedPosition == position) {
                CategoryHolder.getTitle(holder).setSelected(true);
                CategoryHolder.getMainLayout(holder).setSelected(true);
                CategoryHolder.getIndicator(holder).setSelected(true);
            } else {
                CategoryHolder.getTitle(holder).setSelected(false);
                CategoryHolder.getMainLayout(holder).setSelected(false);
                CategoryHolder.getIndicator(holder).setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was bound. The indicator is not set
                    // here; the full refresh below rebinds every row, and that turns on the
                    // indicator for the new selection and off for the old one.
                    selectedPosition = position;
                    CategoryHolder.getTitle(holder).setSelected(true);
                    CategoryHolder.getMainLayout(holder).setSelected(true);
                    listener.onItemClick(view, position);
                    // Rebinds all rows, so with rows 0..4 and a click on row 3, row 0 loses its
                    // highlight and row 3 gains all three.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ez) {
            ez.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout mainLayout;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textView1);
            mainLayout = itemView.findViewById(R.id.llMain);
            // Looked up here because bindItem toggles this view on every bind.
            indicatorLayout = itemView.findViewById(R.id.indictor);
        }

        public LinearLayout indicatorLayout;

        public static TextView getTitle(CategoryHolder holder) {
            return holder.titleText;
        }

        public static LinearLayout getMainLayout(CategoryHolder holder) {
            return holder.mainLayout;
        }

        public static LinearLayout getIndicator(CategoryHolder holder) {
            return holder.indicatorLayout;
        }
    }
}
