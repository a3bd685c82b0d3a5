package net.calbedex.instapp.d_main.coupons.allpromotions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.all_promotions.AllPromotionsResponse;
import net.calbedex.instapp.base.web.all_promotions.OnAllPromotionsFinishedListener;
import net.calbedex.instapp.base.web.all_promotions.PromotionDataObj;
import net.calbedex.instapp.base.web.search_all_promotions.OnSearchAllPromotionsFinishedListener;
import net.calbedex.instapp.base.web.search_all_promotions.SearchAllPromotionsResponse;
import net.calbedex.instapp.base.web.store_promotion.StorePromotionObj;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.coupons.SharePromotionActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.store_promotions.StorePromotionsArrayAdapter;

/**
 * List of all promotions (all_promotion), or of those matching the toolbar search text
 * (search_promotion). Pages of the list are requested as the user scrolls to its end, with the
 * row count as offset, until a page comes back empty. Rows open the promotion, or share it.
 * As a Dealbook tab (inside CouponsFragment) it also offers the search item that opens the
 * toolbar search, in which a second instance of this fragment receives the typed text.
 */
public class AllPromotionsSearchFragment extends BaseFragment {

    ListView listView;
    ProgressBar progressBar;
    View empty;

    StorePromotionsArrayAdapter adapter;
    /** Store name of each listed promotion, by promotion id. */
    final Map<String, String> storeNames = new HashMap<>();
    String searchText = "";
    /** A page request is out; scrolling asks for no other meanwhile. */
    boolean loading;
    /** False after an empty page or an error: scrolling to the end asks for nothing more. */
    boolean hasMore = true;
    /** Number of the latest page request; replies to earlier ones are dropped. */
    int lastRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_promotions, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        empty = rootView.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);

        adapter = new StorePromotionsArrayAdapter(getActivity(), new ArrayList<StorePromotionObj>()) {
            /**
             * The share screen's texts name the store from MainStoreDetailsActivity.STORE_NAME,
             * which the store screen sets for its own promotions; these rows are of many stores,
             * so Share sets the row's store before opening the share screen as the adapter does.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                final StorePromotionObj promotion = getItem(position);
                row.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // STORE_NAME is static and is read by the share screen, so it is set just
                        // before that screen opens. It is null for an id that no page has listed.
                        MainStoreDetailsActivity.STORE_NAME = storeNames.get(promotion.id);
                        Intent i = new Intent(getActivity(), SharePromotionActivity.class);
                        i.putExtra(SharePromotionActivity.EXTRA_PROMOTION_ID, promotion.id);
                        startActivity(i);
                    }
                });
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs only when the last row is visible, no request is out, and more may follow.
                // An empty list never asks, because onCreateView and onSearchTextChange request
                // offset 0 themselves. With 20 rows, the next offset is 20.
                if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(totalItemCount);
                }
            }
        });

        loadPage(0);

        // Only the Dealbook tab offers the search; the search screen itself has the search field.
        setHasOptionsMenu(getParentFragment() != null);
        return rootView;
    }

    /**
     * Requests one page for the current text. Each request gets its own interactor and listeners,
     * and only the reply to the latest request counts, so a late reply to an earlier text (one
     * request goes out per typed letter) adds nothing.
     */
    void loadPage(int offset) {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The number is caught by the listeners below. Any later loadPage, including one from a
        // new search text, makes earlier replies unequal to lastRequest.
        final int request = ++lastRequest;
        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), new OnErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (request == lastRequest) {
                    showError();
                }
            }
        });
        // An empty text pages through all promotions; any other text uses the search.
        if (searchText.length() > 0) {
            webInteractor.searchAllPromotions(String.valueOf(offset), searchText, new OnSearchAllPromotionsFinishedListener() {
                @Override
                public void onSuccess(SearchAllPromotionsResponse response) {
                    if (request == lastRequest) {
                        showPage(response.listPromotionDataObj);
                    }
                }
            });
        } else {
            webInteractor.allPromotions(String.valueOf(offset), new OnAllPromotionsFinishedListener() {
                @Override
                public void onSuccess(AllPromotionsResponse response) {
                    if (request == lastRequest) {
                        showPage(response.listPromotionDataObj);
                    }
                }
            });
        }
    }

    @Override
    public void onSearchTextChange(String text) {
        super.onSearchTextChange(text);
        searchText = text;
        // Rows of the previous text are cleared, and paging is re-enabled even if the previous
        // text had reached its end.
        adapter.clear();
        hasMore = true;
        loadPage(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stores, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.search) {
            return super.onOptionsItemSelected(item);
        }
        // On any other host the item is consumed and nothing opens.
        if (getActivity() instanceof MainActivity) {
            String title = ((MainActivity) getActivity()).getToolbarTitle();
            ((MainActivity) getActivity()).displaySearchView(title, true, item,
                    MainActivity.TAG_SEARCH_ALL_PROMOTIONS, MainActivity.COUPONS);
        } else if (getActivity() instanceof HomeDealBookActivity) {
            ((HomeDealBookActivity) getActivity()).displaySearchView(true, item,
                    HomeDealBookActivity.TAG_SEARCH_ALL_PROMOTIONS);
        }
        return true;
    }

    /**
     * Appends a page; the row adapter is the store screen's, so each promotion is handed over as a
     * StorePromotionObj with the fields the rows use.
     */
    void showPage(List<PromotionDataObj> promotions) {
        loading = false;
        // An empty or missing page ends paging for this text.
        hasMore = promotions != null && promotions.size() > 0;
        if (hasMore) {
            for (PromotionDataObj promotion : promotions) {
                StorePromotionObj row = new StorePromotionObj();
                row.id = promotion.id;
                row.store_id = promotion.store_id;
                row.name = promotion.name;
                row.image = promotion.image;
                row.discount = promotion.discount;
                row.description = promotion.description;
                // A promotion id listed twice keeps the store name of its latest row.
                storeNames.put(promotion.id, promotion.store_name);
                adapter.add(row);
            }
        }
        progressBar.setVisibility(View.GONE);
        // The empty view shows only when no rows are listed at all.
        empty.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    void showError() {
        loading = false;
        // After an error, scrolling asks for nothing until the search text changes.
        hasMore = false;
        progressBar.setVisibility(View.GONE);
        empty.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
