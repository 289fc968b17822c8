/*
 * Feeds a RecyclerView one page per OnBoardingItem. Each holder is inflated from
 * item_onboarding_page and keeps its three views. On bind it is filled with the title, description
 * and image of the item at its position.
 */
package onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import java.util.List;

/**
 * The onboarding pages, one item_onboarding_page per item.
 */
public class OnBoardingAdapter extends RecyclerView.Adapter<OnBoardingAdapter.OnBoardingViewHolder> {
    /**
     * The caller's list is used as given. Changes to it show only after the adapter is notified.
     */
    public List<OnBoardingItem> items;

    public OnBoardingAdapter(List<OnBoardingItem> items) {
        this.items = items;
    }

    @Override
    public OnBoardingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        return new OnBoardingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_onboarding_page, parent, false));
    }

    @Override
    public void onBindViewHolder(OnBoardingViewHolder holder, int position) {
        OnBoardingItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // getImage is passed as a drawable resource id.
        holder.image.setImageResource(item.getImage());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class OnBoardingViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public ImageView image;

        public OnBoardingViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            title = itemView.findViewById(R.id.textOnboardingTitle);
            description = itemView.findViewById(R.id.textOnboardingDescription);
            image = itemView.findViewById(R.id.imageOnboarding);
        }
    }
}
