/*
 * Binds cart items to cards that show an image, the vehicle year and model, the product name and a
 * price. Pricing comes from PriceUtil, which receives the dealer plus the chart and product price
 * stored for each item in the per-item map. The returned pricing type picks the labels, the number
 * format and which price views are shown. Taps on a card or on its remove area go to the listener,
 * which must be set before any tap arrives.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.accessories.R;
import com.prirario.accessories.util.NumberFormatUtil;
import com.prirario.accessories.util.PriceUtil;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.util.android.UIUtil;

import java.util.List;
import java.util.Map;

public class CartRecyclerAdapter extends RecyclerView.Adapter<CartRecyclerAdapter.CartItemHolder> {
    private ActionListener actionListener;
    private List<CartItem> cartItems;
    private Context context;
    private Dealer dealer;
    /**
     * Each cart item maps to extra data read under the keys "chart" and "productPrice". Every
     * bound item needs an entry here, because its data map is read without a null check.
     */
    private Map<CartItem, Map<String, Object>> cartItemsMap;

    public CartRecyclerAdapter(Context context, List<CartItem> cartItems, Dealer dealer, Map<CartItem, Map<String, Object>> cartItemsMap) {
        this.cartItems = cartItems;
        this.dealer = dealer;
        this.cartItemsMap = cartItemsMap;
        this.context = context;
    }

    @Override
    public CartItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);

        return new CartItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final CartItemHolder holder, int position) {
        final CartItem cartItem = cartItems.get(position);

        // Listeners are set on every bind, so a recycled holder reports the item now at its
        // position.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onItemSelect(cartItem);
            }
        });

        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onItemRemove(cartItem);
            }
        });

        populateData(holder, cartItem);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    public class CartItemHolder extends RecyclerView.ViewHolder{
        private View v;

        private ImageView image;
        private ImageView imageFlash;
        private TextView tvYear;
        private TextView tvName;
        private TextView tvPriceNote;
        private TextView tvPrice;
        private TextView tvPriceMontly;
        private TextView tvInstallation;
        private TextView tvPriceType;

        private LinearLayout btnDetails;
        private LinearLayout btnRemove;

        private ConstraintLayout constraintLayoutContent;

        public CartItemHolder(View v) {
            super(v);
            this.v = v;

            constraintLayoutContent = v.findViewById(R.id.constraintLayout);
            image = v.findViewById(R.id.imageView);
            tvYear = v.findViewById(R.id.textViewYear);
            tvPriceType = v.findViewById(R.id.textViewPriceType);
            tvName = v.findViewById(R.id.textViewName);
            btnDetails = v.findViewById(R.id.detailContainer);
            btnRemove = v.findViewById(R.id.removeContainer);
            tvPriceNote = v.findViewById(R.id.textViewPriceNote);
            tvPrice = v.findViewById(R.id.textViewPrice);
            tvPriceMontly = v.findViewById(R.id.textViewMonthly);
            tvInstallation = v.findViewById(R.id.textViewInstallation);
            imageFlash = v.findViewById(R.id.imageViewFlash);
        }
    }

    private void populateData(CartItemHolder holder, CartItem item){
        // Texts and optional views are reset first because holders are reused and a branch below
        // may leave some of them untouched.
        holder.tvYear.setText("");
        holder.tvName.setText("");
        holder.tvPriceNote.setVisibility(View.GONE);
        holder.tvPrice.setVisibility(View.GONE);
        holder.tvPriceMontly.setVisibility(View.GONE);
        holder.tvPrice.setText("");
        holder.tvPriceMontly.setText("");
        holder.imageFlash.setImageBitmap(null);

        if (item != null && item.getProduct() != null){
            Product product = item.getProduct();
            Vehicle vehicle = product.getVehicleId();

            UIUtil.setImage(context, holder.image, product.getImage());

            if (item.getPrice() != null){
                // The flash image is loaded only for items that carry a price; otherwise it stays
                // cleared from the reset above.
                UIUtil.setImage(context, holder.imageFlash, product.getCartFlashImage());
            }

            StringBuilder yearBuilder = new StringBuilder();

            if (vehicle != null){
                // Example: a vehicle with year 2020 and model "X" gives "2020 X " with a trailing
                // space. With no vehicle the year line is empty.
                yearBuilder.append(vehicle.getYear()).append(" ").append(vehicle.getModel()).append(" ");
            }

            holder.tvYear.setText(yearBuilder.toString());
            holder.tvName.setText(product.getName());
            holder.tvInstallation.setText("Details");

            // prices[0]: price, prices[1]: monthly price, prices[2]: pricing type
            Double[] prices = getCartItemPricingDetails(item);

            // A null result, or any type other than 0, 1 or 2, leaves the price views as they were
            // reset above. A missing main price is shown as 0.
            if (prices != null && (prices[2] == 0 || prices[2] == 1)){
                Double price = prices[0] == null ? 0 : prices[0];

                holder.tvPriceType.setVisibility(View.VISIBLE);
                holder.tvPriceNote.setVisibility(View.VISIBLE);

                if (prices[2] == 0){
                    //Consumer
                    holder.tvPriceType.setText(context.getResources().getString(R.string.consumerPricingType));
                    holder.tvPriceNote.setText(context.getResources().getString(R.string.consumerPriceNote));
                } else{
                    //Dealer
                    holder.tvPriceType.setText(context.getResources().getString(R.string.dealerPricingType));
                    holder.tvPriceNote.setText(context.getResources().getString(R.string.dealerPriceNote));
                }

                holder.tvPrice.setVisibility(View.VISIBLE);

                // Dealer prices use the money format with decimals and consumer prices use the
                // no-decimal format, and both get an asterisk. A monthly price is added only when
                // it is present and above zero, with "/mo.*" appended.
                if (prices[2] == 1){
                    holder.tvPrice.setText(NumberFormatUtil.moneyFormat().format(price).concat("*"));

                    if (prices[1] != null && prices[1] > 0){
                        holder.tvPriceMontly.setVisibility(View.VISIBLE);
                        holder.tvPriceMontly.setText(NumberFormatUtil.moneyFormat().format(prices[1]).concat("/mo.*"));
                    }
                } else{
                    holder.tvPrice.setText(NumberFormatUtil.moneyFormatNoDecimal().format(price).concat("*"));

                    if (prices[1] != null && prices[1] > 0){
                        holder.tvPriceMontly.setVisibility(View.VISIBLE);
                        holder.tvPriceMontly.setText(NumberFormatUtil.moneyFormatNoDecimal().format(prices[1]).concat("/mo.*"));
                    }
                }
            } else if (prices != null && prices[2] == 2) {
                // Type 2 hides the price, monthly and type views, and the price note stays hidden
                // from the reset.
                holder.tvPrice.setVisibility(View.GONE);
                holder.tvPriceMontly.setVisibility(View.GONE);
                holder.tvPriceType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new PriceUtil on each call and passes it the product, the adapter's dealer and this
     * item's stored chart and product price. The result is the three-value array that populateData
     * reads.
     */
    private Double[] getCartItemPricingDetails(CartItem cartItem){
        Product product = cartItem.getProduct();
        PriceUtil priceUtil = new PriceUtil(context);
        Map<String, Object> cartData = cartItemsMap.get(cartItem);
        Chart chart = (Chart) cartData.get("chart");
        ProductPrice productPrice = (ProductPrice) cartData.get("productPrice");

        return priceUtil.getProductPrice(product, dealer, chart, productPrice);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onItemSelect(CartItem cartItem);
        void onItemRemove(CartItem cartItem);
    }
}
