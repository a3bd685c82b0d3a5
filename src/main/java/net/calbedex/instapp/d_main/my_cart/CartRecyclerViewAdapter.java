package net.calbedex.instapp.d_main.my_cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.add_to_cart.AddtoCartResponse;
import net.calbedex.instapp.base.web.add_to_cart.OnAddtoCartFinishedListener;
import net.calbedex.instapp.base.web.delete_cart.DeleteCartFinishedListener;
import net.calbedex.instapp.base.web.delete_cart.DeleteCartResponse;
import net.calbedex.instapp.base.web.user_cart.UserCartObj;

/**
 * Rows of the cart: product name, unit price, quantity and plus / minus / remove controls.
 * Each control first changes the server cart (add_to_cart with quantity "1", delete_to_cart with
 * "1" or the whole quantity), because checkout re-reads the cart from the server. Only after the
 * reply does the row change and the change listener hear of it, so MyCartActivity can adjust its
 * totals. A removed row is taken out by MyCartActivity itself (removeItem), after it has read it.
 */
public class CartRecyclerViewAdapter extends RecyclerView.Adapter<CartRecyclerViewAdapter.ListItemViewHolder> implements OnErrorListener {

    Context context;
    private List<UserCartObj> items;
    private RecyclerViewClickListener itemListener;
    private RecyclerViewOnChangeListener changeListener;

    public CartRecyclerViewAdapter(Context context,
                                   List<UserCartObj> modelData,
                                   RecyclerViewClickListener itemListener,
                                   RecyclerViewOnChangeListener changeListener) {
        // The caller's list itself is kept and changed in place by addData, removeItem and
        // clearData.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.context = context;
        this.items = modelData;
        this.itemListener = itemListener;
        this.changeListener = changeListener;
    }

    public void addData(UserCartObj newModelData, int position) {
        items.add(position, newModelData);
        notifyItemInserted(position);
    }

    /**
     * Called by MyCartActivity after onItemRemoved, once it has read the row's quantity.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearData() {
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public UserCartObj getItem(int position) {
        return items.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cart_list_item, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, int position) {
        // The listeners capture the row object, not its position: the position can shift while a
        // request is out, so each reply looks the row up again.
        final UserCartObj obj = items.get(position);

        holder.tvName.setText(obj.name);
        // Unit price of the product, not price times quantity.
        holder.tvPrice.setText(obj.price + " USD");
        holder.tvQuantity.setText(String.valueOf(obj.quantity));
        // One unit is the least a row can hold; a whole row goes with Remove.
        holder.btnMinus.setEnabled(obj.quantity > 1);

        // Listeners are set again on every bind because each captures this binding's obj; a
        // recycled holder would otherwise act on its previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not the position bound here.
                itemListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus(obj);
            }
        });
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minus(obj);
            }
        });
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(obj);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds one unit to the server cart. The coupon type follows the cart's pricing mode: a coupon
     * saved in preferences means a price based cart (as in PriceProductDetailsActivity), otherwise
     * a product cart with the row's coupon or "0" (as in ProductDetailsActivity).
     */
    void plus(final UserCartObj obj) {
        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
        String couponType = sharedPrefs.getCoupon() != null ? "price" : "product";
        // A row with no coupon sends "0".
        String couponId = obj.coupon_id != null ? obj.coupon_id : "0";

        // A fresh interactor per request: the interactor keeps one listener per call kind.
        WebInteractor webInteractor = new WebInteractorImpl(context, this);
        // Quantity "1" on the row's own cart_id adds one unit to the existing line.
        webInteractor.addProductToCart(obj.cart_id, obj.product_id, couponId, couponType, "1",
                new OnAddtoCartFinishedListener() {
                    @Override
                    public void onSuccess(AddtoCartResponse response) {
                        // The row may have been removed while the request was out; then the reply
                        // is dropped.
                        int position = items.indexOf(obj);
                        if (position < 0) return;
                        // A reply with no status means the server refused the extra unit, and the
                        // row stays as it was.
                        if (response.status != null) {
                            // The count goes up only after the server accepted the unit, so the
                            // row matches the server cart.
                            obj.quantity++;
                            notifyItemChanged(position);
                            changeListener.onPlusClick(obj.quantity, position);
                        } else {
                            Toast.makeText(context, "You can not add more quantity to this product!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    void minus(final UserCartObj obj) {
        // Same floor as the disabled minus button: a one-unit row can only be removed whole.
        if (obj.quantity <= 1) return;

        WebInteractor webInteractor = new WebInteractorImpl(context, this);
        webInteractor.deleteProductFromCart(obj.cart_id, obj.product_id, "1",
                new DeleteCartFinishedListener() {
                    @Override
                    public void onSuccess(DeleteCartResponse response) {
                        // The interactor counts every delete as one line gone; one unit less keeps
                        // the line, so the stored line count is set back to the rows held here.
                        new SharedPrefsHandler(context).setPrefrences("cart_number_of_products", items.size());

                        // The stored line count above is written even if the row is gone below.
                        int position = items.indexOf(obj);
                        if (position < 0) return;
                        obj.quantity--;
                        notifyItemChanged(position);
                        changeListener.onMinusClick(obj.quantity, position);
                    }
                });
    }

    void remove(final UserCartObj obj) {
        WebInteractor webInteractor = new WebInteractorImpl(context, this);
        // The whole quantity in one call, so the server drops the line at once.
        webInteractor.deleteProductFromCart(obj.cart_id, obj.product_id, String.valueOf(obj.quantity),
                new DeleteCartFinishedListener() {
                    @Override
                    public void onSuccess(DeleteCartResponse response) {
                        int position = items.indexOf(obj);
                        if (position < 0) return;
                        // The row stays in items here; MyCartActivity adjusts its totals by
                        // quantity and then calls removeItem.
                        changeListener.onItemRemoved(obj.quantity, position);
                    }
                });
    }

    @Override
    public void onError(VolleyError error) {
        // Shared by all three calls; since rows change only on success, a failed call leaves the
        // row as it was.
        Toast.makeText(context, "Could not update the cart, please try again", Toast.LENGTH_SHORT).show();
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvQuantity;
        Button btnPlus;
        Button btnMinus;
        Button btnRemove;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvCartProductName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvCartProductPrice);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvCartQuantity);
            btnPlus = (Button) itemView.findViewById(R.id.btnCartPlus);
            btnMinus = (Button) itemView.findViewById(R.id.btnCartMinus);
            btnRemove = (Button) itemView.findViewById(R.id.btnCartRemove);
        }
    }

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * quantity is the row's quantity after the change; for onItemRemoved it is the quantity the
     * removed row held.
     */
    public interface RecyclerViewOnChangeListener {
        void onPlusClick(int quantity, int position);

        void onMinusClick(int quantity, int position);

        void onItemRemoved(int quantity, int position);
    }
}
