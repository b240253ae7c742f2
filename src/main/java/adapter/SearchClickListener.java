/*
 * Forwards a search row click to the adapter's listener, reading the holder's adapter position at
 * click time so inserts or removals made since binding are reflected.
 */
package adapter;

import android.view.View;

class SearchClickListener implements View.OnClickListener{
    final SearchAdapter.SearchHolder holder;
    final SearchAdapter adapter;

    SearchClickListener(SearchAdapter adapter, SearchAdapter.SearchHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }
    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.clickListener.onItemClick(holder.itemView, position);
    }
}
