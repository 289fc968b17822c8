/*
 * Lists languages by name and flag and keeps the chosen row in the hosting activity's
 * selectedIndex field, not in the adapter. Each bind marks a row's container as selected when its
 * position equals that index. A click writes the row's position there and refreshes all rows, so
 * only the new choice stays highlighted.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbitwallpaper.activity.LangugeActivity;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import java.util.List;

import model.LanguageItem;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    public LangugeActivity activity;
    public List<LanguageItem> languages;

    public LanguageAdapter(LangugeActivity activity, List<LanguageItem> languages) {
        this.languages = languages;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.bind(languages.get(position), position);
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LanguageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_languge, parent, false));
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public LinearLayout container;
        public ImageView flagImage;

        public LanguageHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtHindi);
            container = itemView.findViewById(R.id.lltLiner);
            flagImage = itemView.findViewById(R.id.imgFlag);
        }

        public void bind(LanguageItem item, final int position) {

            // Set on every bind, true or false, so a recycled row drops a highlight it had for
            // another position.
            container.setSelected(activity.selectedIndex == position);
            nameText.setText(item.getName());
            // getFlag supplies a drawable resource id.
            flagImage.setImageResource(item.getFlag());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter keeps no copy, so the activity's field is the only record of the
                    // choice. The refresh below redraws both the old and the new selected rows.
                    activity.selectedIndex = position;
                    notifyDataSetChanged();
                }
            });


        }
    }
}
