/*
 * Builds an expandable category row: a header with name, category image and an indicator whose
 * selected state follows itemVisible. Tapping it toggles a container of ProductButton rows, built
 * once from the product list sorted by name and sharing the price, cart, chart, vehicle and dealer
 * data. When the inflated layout has no item container, nothing expands and the click passes the
 * name and selectedProduct to the listener's tablet callback.
 */
package com.prirario.accessories.view.vehicleSelection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.R;
import com.prirario.accessories.view.accessory.CategoryUtil;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;
import com.prirario.util.android.InputUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CategoryButton extends LinearLayout {
	private Context context;
	private ImageView imgIndicator;
	private TextView tvName;
	private String name;
	private LinearLayout itemContainer;
	private CategoryButtonAction event;
	private List<Product> productList;
	private List<ProductButton> productButtonList;
	private Map<Long, Double[]> priceMap;
	private Vehicle vehicle;
	private Chart chart;
	private boolean itemVisible;
	private Dealer dealer;
	private Map<Long, String> cartMap;
	private Product selectedProduct;

	private ImageView imageViewCategory;

	public CategoryButton(final Context context, String name,
			final List<Product> productList,
			final Map<Long, Double[]> priceMap, Chart chart, Vehicle vehicle,
			final Map<Long, String> cartMap, Dealer dealer) {
		super(context);
		this.context = context;
		this.name = name;
		this.productList = productList;
		this.priceMap = priceMap;
		this.vehicle = vehicle;
		this.chart = chart;
		this.cartMap = cartMap;
		this.dealer = dealer;

		init(context);
	}

	/**
	 * XML-inflated instances have no name or products, so populate() shows a null name and
	 * buildItems() returns an empty list.
	 */
	public CategoryButton(Context context, AttributeSet atSet) {
		super(context, atSet);
		init(context);
	}

	public CategoryButton(Context context, AttributeSet atSet, int defStyle) {
		super(context, atSet, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.category_button, this);
		if (view != null) {
			imgIndicator = view.findViewById(R.id.imageIndicator);

			tvName = view.findViewById(R.id.textViewName);

			itemContainer = view
					.findViewById(R.id.linearLayoutItemContainer);

			this.imageViewCategory = view
					.findViewById(R.id.imageViewCategory);

			if (imgIndicator != null) {
				imgIndicator.setSelected(false);
			}

			if (itemContainer != null) {
				itemContainer.setVisibility(View.GONE);
			}

			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling first means the listener's onClick() sees the new itemVisible
					// value.
					toggleItems();
					if (event != null) {
						if (itemContainer == null) {
							event.onClickOnTablet(name, selectedProduct);
						} else {
							event.onClick();
						}
					}
				}
			});

			populate();
		}
	}

	public void setEvent(CategoryButtonAction event) {
		this.event = event;
	}

	private void populate() {
		InputUtil.setValue(tvName, name);
		if (this.imageViewCategory != null) {
			this.imageViewCategory.setImageDrawable(CategoryUtil
					.getImage(this.name));
		}
	}

	private void toggleItems() {
		if (itemContainer != null) {
			if (itemVisible) {
				hideItems();
			} else {
				showItems();
			}
			// The flag and indicator flip only when a container exists.
			itemVisible = !itemVisible;
			imgIndicator.setSelected(itemVisible);
		}
	}

	private void hideItems() {
		// Each button also collapses its details. The list itself is kept, so a later show reuses
		// the same views.
		if (productButtonList != null && !productButtonList.isEmpty()) {
			for (ProductButton button : productButtonList) {
				itemContainer.removeView(button);
				button.hideDetails();
			}
			itemContainer.setVisibility(View.GONE);
		}
	}

	private void showItems() {
		// Built only once. removeAllViews() comes first because adding a view that already has a
		// parent throws IllegalStateException.
		if (productButtonList == null) {
			productButtonList = buildItems();
		}
		itemContainer.removeAllViews();
		itemContainer.setVisibility(View.VISIBLE);
		if (productButtonList != null && !productButtonList.isEmpty()) {
			for (ProductButton button : productButtonList) {
				itemContainer.addView(button);
			}
		}
	}

	/**
	 * Returns an empty list, never null, when there are no products or the list was already built.
	 * The sort reorders the caller's productList in place.
	 */
	private List<ProductButton> buildItems() {
		List<ProductButton> buttonList = new ArrayList<ProductButton>();
		if (productButtonList == null
				&& (productList != null && !productList.isEmpty())) {
			buttonList = new ArrayList<ProductButton>();
			Collections.sort(productList, new Comparator<Product>() {
				@Override
				public int compare(Product p1, Product p2) {
					int retVal = 0;
					// Case-insensitive by name; null products or null names sort first, and two
					// such entries compare equal. Example: "bike rack" vs "Cargo" is negative, so
					// bike rack comes first.
					if (p1 != null || p2 != null) {
						if (p1 != null && p1.getName() != null) {
							if (p2 != null && p2.getName() != null) {
								retVal = p1.getName().compareToIgnoreCase(
										p2.getName());
							} else {
								retVal = 1;
							}
						} else {
							retVal = p2 != null && p2.getName() != null ? -1 : 0;
						}
					}
					return retVal;
				}
			});
			for (Product product : productList) {
				buttonList.add(new ProductButton(context, product, priceMap,
						chart, vehicle, cartMap, dealer));
			}
		}

		return buttonList;
	}

	public void showItems(boolean visible) {
		// Inverting the flag first makes toggleItems() land on the requested state. Example:
		// visible true sets false, then showItems() sets it true, re-showing even if already open.
		itemVisible = !visible;
		toggleItems();
	}

	public boolean isItemVisible() {
		return itemVisible;
	}

	public String getName() {
		return name;
	}

	public List<ProductButton> getProductButtonList() {
		// Uses the same lazy build as showItems(), so callers and the container share the same
		// button instances.
		if (this.productButtonList == null) {
			this.productButtonList = buildItems();
		}
		return this.productButtonList;
	}

	public Product getSelectedProduct() {
		return selectedProduct;
	}

	public void setSelectedProduct(Product selectedProduct) {
		this.selectedProduct = selectedProduct;
	}

	/**
	 * onClick() fires after expanding or collapsing; onClickOnTablet() fires when the layout has
	 * no item container.
	 */
	public interface CategoryButtonAction {
		void onClick();

		void onClickOnTablet(String categoryName, Product selectedProduct);
	}
}
