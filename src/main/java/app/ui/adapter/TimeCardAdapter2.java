/*
 * Shows time-card products in one of two modes chosen at construction. In price mode a row shows a
 * currency price and a buy label. Otherwise it shows the coin cost, an optional discount with the
 * original coin price struck through, and an exchange label. Every row also shows a duration
 * (minutes when under an hour, whole hours otherwise), a Chinese or English name chosen by
 * AppUtil.getLanguageType, and a validity period in years or months. Tapping the exchange view
 * reaches onItemClick through onExchangeClick. productList is the caller's list; addProducts and
 * replaceProducts change it in place, pass it to setData and refresh every row.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.ui.widget.TypefaceTextView;
import com.zenvivo.recorder.util.AppUtil;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimeCardAdapter2 extends BaseFooterAdapter<ProductData, RecyclerView.ViewHolder> {
    /**
     * Receives the tapped product and its position; it is called only from onExchangeClick.
     */
    public final Function2<ProductData, Integer, Unit> onItemClick;
    /**
     * Stored by reference, not copied; binding and clicks read products from it by position.
     */
    public final List<ProductData> productList;
    /**
     * Fixed for the adapter's life. It decides both what the row shows and where
     * getDurationSeconds takes the duration from.
     */
    public final boolean priceMode;

    public TimeCardAdapter2(Context context, boolean priceMode, List<ProductData> productList, Function2<? super ProductData, ? super Integer, Unit> callback) {
        super(context, R.layout.item_time_card_product);
        this.priceMode = priceMode;
        this.productList = productList;
        // The cast removes the wildcards. Calls still match, because the callback is only invoked
        // with a ProductData and an Integer, and any ? super type accepts those.
        this.onItemClick = (Function2<ProductData, Integer, Unit>) callback;
    }

    /**
     * Looks the product up in productList when the tap happens, using the position captured at
     * bind time.
     */
    public static final void onExchangeClick(TimeCardAdapter2 adapter, int position, View view) {
        adapter.onItemClick.invoke(adapter.productList.get(position), Integer.valueOf(position));
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindItem(RecyclerViewHolder recyclerViewHolder, final int position) {
        // Example: 1800 seconds is under 3600 and shows "30" with the minute unit, while 7200
        // shows "2" with the hour unit. Division truncates, so 5400 shows "1" hour and 59 seconds
        // shows "0" minutes.
        long durationSeconds = getDurationSeconds(this.productList.get(position));
        if (durationSeconds < 3600) {
            TextView valueView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_time_card_value);
            if (valueView != null) {
                valueView.setText(String.valueOf(durationSeconds / 60));
            }
            TextView unitView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_time_card_unit);
            if (unitView != null) {
                unitView.setText(getContext().getResources().getText(R.string.speech_text_minute2));
            }
        } else {
            TextView valueView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_time_card_value);
            if (valueView != null) {
                valueView.setText(String.valueOf(durationSeconds / 3600));
            }
            TextView unitView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_time_card_unit);
            if (unitView != null) {
                unitView.setText(getContext().getResources().getText(R.string.text_hour2));
            }
        }
        // Only the exact value "zh" uses goodsName; any other value, null included, uses
        // enGoodsName. A null name shows as empty text.
        if ("zh".equals(AppUtil.getLanguageType())) {
            TextView nameView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_time_card_name);
            if (nameView != null) {
                String goodsName = this.productList.get(position).getGoodsName();
                nameView.setText(goodsName == null ? "" : goodsName);
            }
        } else {
            TextView nameView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_time_card_name);
            if (nameView != null) {
                String enGoodsName = this.productList.get(position).getEnGoodsName();
                nameView.setText(enGoodsName == null ? "" : enGoodsName);
            }
        }
        // 31536000 seconds is 365 days. At or above it the validity is shown in whole years; below
        // it, in whole 30-day months of 2592000 seconds. Example: 63072000 gives 2 years, 7776000
        // gives 3 months, and anything under 2592000 gives 0 months.
        long effectiveTime = this.productList.get(position).getEffectiveTime();
        if (effectiveTime >= 31536000) {
            TextView effectiveTimeView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_effective_time);
            if (effectiveTimeView != null) {
                String label = getContext().getString(R.string.speech_text_effective_time);
                String yearsFormat = getContext().getString(R.string.speech_text_years);
                // Arrays.copyOf of a one-element array passes an array with the same single value
                // as the varargs, so the format gets exactly one argument. The label is joined to
                // it without a separator.
                String years = String.format(yearsFormat, Arrays.copyOf(new Object[]{Long.valueOf(effectiveTime / 31536000)}, 1));
                effectiveTimeView.setText(label + years);
            }
        } else {
            TextView effectiveTimeView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_effective_time);
            if (effectiveTimeView != null) {
                String label = getContext().getString(R.string.speech_text_effective_time);
                String monthsFormat = getContext().getString(R.string.speech_text_months);
                String months = String.format(monthsFormat, Arrays.copyOf(new Object[]{Long.valueOf(effectiveTime / 2592000)}, 1));
                effectiveTimeView.setText(label + months);
            }
        }
        // Each view shown or hidden in one mode is set the other way in the other mode, because
        // holders are reused between rows. Every lookup is null-checked, so a layout without one
        // of these views is passed over.
        if (this.priceMode) {
            TextView coinCountView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_yue_dou_num);
            if (coinCountView != null) {
                coinCountView.setVisibility(View.GONE);
            }
            ImageView coinIcon = (ImageView) recyclerViewHolder.getContentView().findViewById(R.id.iv_yue_dou);
            if (coinIcon != null) {
                coinIcon.setVisibility(View.GONE);
            }
            TextView priceView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_price);
            if (priceView != null) {
                priceView.setVisibility(View.VISIBLE);
            }
            TextView priceTextView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_price);
            if (priceTextView != null) {
                // Currency and price are joined with no separator between them.
                priceTextView.setText(this.productList.get(position).getCurrency() + this.productList.get(position).getPrice());
            }
            // The view is cast to TypefaceTextView and then held as a TextView; only visibility is
            // changed here.
            TextView discountBadge = (TypefaceTextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_discount);
            if (discountBadge != null) {
                discountBadge.setVisibility(View.GONE);
            }
            TextView originalPriceView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_original_price);
            if (originalPriceView != null) {
                originalPriceView.setVisibility(View.GONE);
            }
            TypefaceTextView exchangeButton = (TypefaceTextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_exchange);
            if (exchangeButton != null) {
                // In price mode the action view reads as buy; the else branch sets the exchange
                // label, so a reused holder always gets the label for the current mode.
                exchangeButton.setText(getContext().getString(R.string.speech_text_buy));
            }
        } else {
            TextView coinCountView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_yue_dou_num);
            if (coinCountView != null) {
                coinCountView.setVisibility(View.VISIBLE);
            }
            ImageView coinIcon = (ImageView) recyclerViewHolder.getContentView().findViewById(R.id.iv_yue_dou);
            if (coinIcon != null) {
                coinIcon.setVisibility(View.VISIBLE);
            }
            TextView priceView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_price);
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
            TextView coinCountTextView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_yue_dou_num);
            if (coinCountTextView != null) {
                // The coin cost fills the same view whose visibility was just turned on.
                coinCountTextView.setText(String.valueOf(this.productList.get(position).getExchangeCoin()));
            }
            // Only a discount value of exactly 1 shows the badge and the original price; any other
            // value hides both.
            if (this.productList.get(position).getDiscount() == 1) {
                TextView discountBadge = (TypefaceTextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_discount);
                if (discountBadge != null) {
                    discountBadge.setVisibility(View.VISIBLE);
                }
                TextView originalPriceView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_original_price);
                if (originalPriceView != null) {
                    originalPriceView.setVisibility(View.VISIBLE);
                }
                int originalCoin = this.productList.get(position).getOriginalCoin();
                TextView originalPriceTextView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_original_price);
                if (originalPriceTextView != null) {
                    String originalPriceFormat = getContext().getString(R.string.speech_text_original_price);
                    // The original coin count is formatted into the original-price string as its
                    // only argument.
                    String originalPrice = String.format(originalPriceFormat, Arrays.copyOf(new Object[]{Integer.valueOf(originalCoin)}, 1));
                    originalPriceTextView.setText(originalPrice);
                }
                TextView struckPriceView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_original_price);
                if (struckPriceView != null) {
                    // Adding Paint.STRIKE_THRU_TEXT_FLAG strikes through the original price.
                    // OR-ing the flag keeps any flags already set.
                    struckPriceView.setPaintFlags(struckPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                // The badge and the original price are hidden again here, because a reused holder
                // may still show them from a discounted row.
                TextView discountBadge = (TypefaceTextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_discount);
                if (discountBadge != null) {
                    discountBadge.setVisibility(View.GONE);
                }
                TextView originalPriceView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_original_price);
                if (originalPriceView != null) {
                    originalPriceView.setVisibility(View.GONE);
                }
            }
            TypefaceTextView exchangeButton = (TypefaceTextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_exchange);
            if (exchangeButton != null) {
                exchangeButton.setText(getContext().getString(R.string.speech_text_exchange));
            }
        }
        // The listener is attached after both mode branches, so it works the same in either mode.
        // If the layout has no exchange view, binding ends here without a click handler.
        TypefaceTextView exchangeButton = (TypefaceTextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_exchange);
        if (exchangeButton == null) {
            return;
        }
        // The listener captures the position being bound; onExchangeClick uses it to fetch the
        // product when the tap happens.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TimeCardAdapter2.onExchangeClick(TimeCardAdapter2.this, position, view);
            }
        });
    }

    /**
     * Appends to the held list, passes it to setData and refreshes all rows; list must not be
     * null.
     */
    public final void addProducts(List<ProductData> list) {
        this.productList.addAll(list);
        setData(this.productList);
        notifyDataSetChanged();
    }

    /**
     * Returns the product's duration in seconds. Outside price mode it is getDuration as stored.
     * In price mode it comes from fixed texts in the goods name, and a null name or one with no
     * matching text gives 0.
     */
    public final long getDurationSeconds(ProductData productData) {
        long durationSeconds;
        if (this.priceMode) {
            // In price mode the duration is taken from the product name
            String goodsName = productData.getGoodsName();
            // The texts are tested in this order and the first match wins. Example: a name
            // containing "2小时" and no earlier text gives 7200. "10小时" does not contain "1小时", so
            // it reaches the last test and gives 36000.
            if (goodsName != null && goodsName.contains("30分钟")) {
                durationSeconds = 1800;
            } else {
                if (goodsName != null && goodsName.contains("1小时")) {
                    durationSeconds = 3600;
                } else {
                    if (goodsName != null && goodsName.contains("2小时")) {
                        durationSeconds = 7200;
                    } else {
                        if (goodsName != null && goodsName.contains("3小时")) {
                            durationSeconds = 10800;
                        } else {
                            if (goodsName != null && goodsName.contains("5小时")) {
                                durationSeconds = 18000;
                            } else {
                                durationSeconds = (goodsName != null && goodsName.contains("10小时")) ? 36000 : 0;
                            }
                        }
                    }
                }
            }
        } else {
            durationSeconds = productData.getDuration();
        }
        return durationSeconds;
    }

    /**
     * Clears before copying, so passing productList itself leaves the list empty; the data is then
     * passed to setData and all rows are redrawn.
     */
    public final void replaceProducts(List<ProductData> list) {
        this.productList.clear();
        this.productList.addAll(list);
        setData(this.productList);
        notifyDataSetChanged();
    }
}
