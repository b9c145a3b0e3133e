/*
 * A modal dialog that lets the user choose how many units of one product to exchange for coins. It
 * shows the running cost against the coin balance and hands the chosen count and total to a
 * callback. The constructor inflates the layout, sizes the window and calls findViews before
 * bindProduct, because bindProduct and every handler write into the cached views. The shared
 * fields count and totalCoin link the stepper handlers, updateTotal, updateButtons and
 * onConfirmClick: each handler changes count, updateTotal derives totalCoin from it, and confirm
 * passes both out.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.util.AppUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class CoinExchangeDialog extends Dialog {
    /**
     * The user's coin balance. It limits the total that confirm accepts and how far the increase
     * button may step.
     */
    public final int coinBalance;
    public final ProductData product;
    /**
     * Receives (count, totalCoin) when the confirm button is tapped.
     */
    public final Function2<Integer, Integer, Unit> onConfirm;

    /**
     * The number of units chosen. The constructor starts it at 1, and the decrease button is
     * disabled whenever it is 1.
     */
    public int count;
    /**
     * Cached by updateTotal as count times the exchange price. updateButtons and onConfirmClick
     * read it without recomputing it.
     */
    public int totalCoin;
    public TextView tvDuration;
    public TextView tvDurationUnit;
    public TextView tvGoodsName;
    public TextView tvIntroduce;
    public TextView tvEffectiveTime;
    public TextView tvTotalCoin;
    public TextView tvOriginalPrice;
    public TextView tvDecrease;
    public TextView tvCount;
    public TextView tvIncrease;
    public TextView tvConfirm;
    public TextView tvCancel;

    public CoinExchangeDialog(Context context, int coinBalance, ProductData product, Function2<? super Integer, ? super Integer, Unit> onConfirm) {
        super(context, R.style.CoinExchangeDialogTheme);
        this.coinBalance = coinBalance;
        this.product = product;
        // The unchecked cast only narrows the wildcard type. The callback is only ever invoked
        // with Integer arguments.
        this.onConfirm = (Function2<Integer, Integer, Unit>) onConfirm;

        // Must be set before bindProduct runs, so the first total shown equals one unit's price.
        count = 1;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_record_list_operation_coin_exchange, null));

        // The window gets a fixed size from the px600 and px780 dimension resources rather than
        // wrapping its content.
        Window window = getWindow();
        if (window != null) {
            Window currentWindow = getWindow();
            WindowManager.LayoutParams attr = currentWindow != null ? currentWindow.getAttributes() : null;
            if (attr != null) {
                attr.width = context.getResources().getDimensionPixelSize(R.dimen.px600);
                attr.height = context.getResources().getDimensionPixelSize(R.dimen.px780);
            }
            window.setAttributes(attr);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The views must be looked up first, because bindProduct null-checks each field and would
        // skip every update if this ran later.
        findViews();
        bindProduct();
    }

    /**
     * A lookup yields null when the layout has no such id. Every later use of these fields checks
     * for null.
     */
    public final void findViews() {
        tvDuration = findViewById(R.id.tvDuration);
        tvDurationUnit = findViewById(R.id.tvDurationUnit);

        tvGoodsName = findViewById(R.id.tvGoodsName);
        tvIntroduce = findViewById(R.id.tvIntroduce);

        tvEffectiveTime = findViewById(R.id.tvEffectiveTime);

        tvTotalCoin = findViewById(R.id.tvTotalCoin);
        tvOriginalPrice = findViewById(R.id.tvOriginalPrice);

        tvDecrease = findViewById(R.id.tvDecrease);
        tvCount = findViewById(R.id.tvCount);
        tvIncrease = findViewById(R.id.tvIncrease);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvCancel = findViewById(R.id.tvCancel);
    }

    public final void bindProduct() {
        // A missing product counts as duration 0. The value is split by 60 and 3600, so below 3600
        // it shows whole minutes and otherwise whole hours, truncated. For example, 90 shows 1
        // minute and 5400 shows 1 hour.
        long duration = product == null ? 0 : product.getDuration();
        if (duration < 3600) {
            if (tvDuration != null) {
                tvDuration.setText(String.valueOf((duration / 60)));
            }

            if (tvDurationUnit != null) {
                tvDurationUnit.setText(getContext().getResources().getText(R.string.toolbar_login_text_dialog_minute));
            }
        } else {
            if (tvDuration != null) {
                tvDuration.setText(String.valueOf((duration / 3600)));
            }

            if (tvDurationUnit != null) {
                tvDurationUnit.setText(getContext().getResources().getText(R.string.toolbar_import_text_dialog_hours));
            }
        }

        // Only the language code "zh" picks the Chinese name and introduction at the larger
        // px49/px47 sizes. Every other language uses the English fields at px47/px46. A null
        // product or a null field shows an empty string.
        String language = AppUtil.getLanguageType();
        if (Intrinsics.areEqual(language, "zh")) {
            if (tvGoodsName != null) {
                tvGoodsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px49));
            }
            if (tvIntroduce != null) {
                tvIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px47));
            }
            if (tvGoodsName != null) {
                ProductData productData = product;
                String goodsName = productData == null || (goodsName = productData.getGoodsName()) == null ? "" : goodsName;
                tvGoodsName.setText(goodsName);
            }
            if (tvIntroduce != null) {
                ProductData productData = product;
                String goodsIntroduce = productData == null || (goodsIntroduce = productData.getGoodsIntroduce()) == null ? "" : goodsIntroduce;
                tvIntroduce.setText(goodsIntroduce);
            }
        } else {
            if (tvGoodsName != null) {
                tvGoodsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px47));
            }
            if (tvIntroduce != null) {
                tvIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px46));
            }
            if (tvGoodsName != null) {
                ProductData productData = product;
                String enGoodsName = productData == null || (enGoodsName = productData.getEnGoodsName()) == null ? "" : enGoodsName;
                tvGoodsName.setText(enGoodsName);
            }
            if (tvIntroduce != null) {
                ProductData productData = product;
                String enGoodsIntroduce = productData == null || (enGoodsIntroduce = productData.getEnGoodsIntroduce()) == null ? "" : enGoodsIntroduce;
                tvIntroduce.setText(enGoodsIntroduce);
            }
        }

        // The effective time is divided by 2,592,000 (30 × 24 × 3600), giving whole 30-day months.
        // For example, 7,776,000 shows 3, and anything under 2,592,000 shows 0.
        long effectiveTime = product == null ? 0 : product.getEffectiveTime();
        if (tvEffectiveTime != null) {
            String string = getContext().getString(R.string.record_dissolving_speech_text_effective_time);
            String format = String.format(string, Arrays.copyOf(new Object[]{(effectiveTime / (30 * 24 * 3600))}, 1));
            tvEffectiveTime.setText(format);
        }

        // Each listener forwards to a static handler that takes the dialog explicitly.
        if (tvIncrease != null) {
            tvIncrease.setOnClickListener(view -> onIncrease(CoinExchangeDialog.this, view));
        }
        if (tvDecrease != null) {
            tvDecrease.setOnClickListener(view -> onDecrease(CoinExchangeDialog.this, view));
        }

        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(view -> onConfirmClick(CoinExchangeDialog.this, view));
        }

        if (tvCancel != null) {
            tvCancel.setOnClickListener(view -> onCloseClick(CoinExchangeDialog.this, view));
        }
        // Sets the first state of the confirm, increase and decrease buttons for count 1.
        updateButtons();
    }

    /**
     * Adds one unit and refreshes the totals. It then checks whether one more unit would still be
     * affordable. With price 30 and balance 100, reaching count 3 leaves increase enabled, since 4
     * × 30 = 120 > 100 is false only at count 2, so at count 3 increase is disabled. Decrease is
     * always re-enabled, because count is now at least 2.
     */
    public static final void onIncrease(CoinExchangeDialog dialog, View view) {
        dialog.count++;
        dialog.updateTotal();

        if ((dialog.count + 1) * (dialog.product == null ? 0 : dialog.product.getExchangeCoin()) > dialog.coinBalance) {
            if (dialog.tvIncrease != null) {
                dialog.tvIncrease.setClickable(false);
            }
            if (dialog.tvIncrease != null) {
                dialog.tvIncrease.setTextColor(dialog.getContext().getColor(R.color.common_text_10));
            }
        } else {
            if (dialog.tvIncrease != null) {
                dialog.tvIncrease.setClickable(true);
            }
            if (dialog.tvIncrease != null) {
                dialog.tvIncrease.setTextColor(dialog.getContext().getColor(R.color.common_color_18));
            }
        }

        if (dialog.tvDecrease != null) {
            dialog.tvDecrease.setClickable(true);
        }

        if (dialog.tvDecrease != null) {
            dialog.tvDecrease.setTextColor(dialog.getContext().getColor(R.color.common_color_18));
        }
    }

    /**
     * Removes one unit and refreshes the totals. At count 1 it disables decrease and greys it.
     * Increase is re-enabled in every case.
     */
    public static final void onDecrease(CoinExchangeDialog dialog, View view) {
        dialog.count--;
        dialog.updateTotal();

        if (dialog.count == 1) {
            if (dialog.tvDecrease != null) {
                dialog.tvDecrease.setClickable(false);
            }
            if (dialog.tvDecrease != null) {
                dialog.tvDecrease.setTextColor(dialog.getContext().getColor(R.color.common_text_10));
            }
        } else {
            if (dialog.tvDecrease != null) {
                dialog.tvDecrease.setClickable(true);
            }
            if (dialog.tvDecrease != null) {
                dialog.tvDecrease.setTextColor(dialog.getContext().getColor(R.color.common_color_18));
            }
        }
        if (dialog.tvIncrease != null) {
            dialog.tvIncrease.setClickable(true);
        }

        if (dialog.tvIncrease != null) {
            dialog.tvIncrease.setTextColor(dialog.getContext().getColor(R.color.common_color_18));
        }
    }

    /**
     * Refreshes the totals, then gates confirm. A total above the balance makes confirm
     * unclickable with the "lacking" text and common_btn_38_bg. A total equal to the balance is
     * still allowed. For example, with balance 50 and price 60, the total 60 disables confirm, and
     * increase is disabled too, since 2 × 60 > 50.
     */
    public final void updateButtons() {
        updateTotal();
        if (this.totalCoin > this.coinBalance) {
            if (this.tvConfirm != null) {
                this.tvConfirm.setClickable(false);
            }
            if (this.tvConfirm != null) {
                this.tvConfirm.setText(getContext().getString(R.string.record_dissolving_speech_text_lacking_rotation_number));
            }
            if (this.tvConfirm != null) {
                this.tvConfirm.setBackgroundResource(R.drawable.common_btn_38_bg);
            }
        } else {
            if (this.tvConfirm != null) {
                this.tvConfirm.setClickable(true);
            }
            if (this.tvConfirm != null) {
                this.tvConfirm.setText(getContext().getString(R.string.record_dissolving_speech_text_confirm_consumption));
            }

            if (this.tvConfirm != null) {
                this.tvConfirm.setBackgroundResource(R.drawable.common_btn_25_bg);
            }
        }

        // This is the same look-ahead rule as in onIncrease: increase stays usable only while
        // (count + 1) × price fits within the balance.
        if ((count + 1) * (product == null ? 0 : this.product.getExchangeCoin()) > coinBalance) {
            if (tvIncrease != null) {
                tvIncrease.setClickable(false);
            }
            if (tvIncrease != null) {
                tvIncrease.setTextColor(getContext().getColor(R.color.common_text_10));
            }
        } else {
            if (tvIncrease != null) {
                tvIncrease.setClickable(true);
            }
            if (tvIncrease != null) {
                tvIncrease.setTextColor(getContext().getColor(R.color.common_color_18));
            }
        }

        // Decrease is always disabled here, which matches the starting count of 1.
        if (tvDecrease != null) {
            tvDecrease.setClickable(false);
        }
    }

    /**
     * Recomputes totalCoin as count × exchange price, where a null product gives 0. It writes the
     * count and the total into their labels.
     */
    public final void updateTotal() {
        totalCoin = count * (product == null ? 0 : product.getExchangeCoin());

        if (tvCount != null) {
            tvCount.setText(String.valueOf(count));
        }

        if (tvTotalCoin != null) {
            tvTotalCoin.setText(String.valueOf(totalCoin));
        }

        // Only discount == 1 shows the struck-through original price, which is originalCoin ×
        // count. For example, 50 × 3 shows 150. Otherwise the label is removed from the layout.
        final boolean showOriginal = product != null && product.getDiscount() == 1;
        if (showOriginal) {
            if (tvOriginalPrice != null) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
            if (tvOriginalPrice != null) {
                String string = getContext().getString(R.string.record_dissolving_speech_text_original_price);
                String format = String.format(string, Arrays.copyOf(new Object[]{(product.getOriginalCoin() * count)}, 1));
                tvOriginalPrice.setText(format);
            }
            if (tvOriginalPrice != null) {
                // OR-ing the strike flag on each call keeps it set without disturbing the other
                // paint flags.
                tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            if (tvOriginalPrice != null) {
                tvOriginalPrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the current count and cached total to the callback. The dialog is not dismissed here.
     */
    public static final void onConfirmClick(CoinExchangeDialog dialog, View view) {
        Function2<Integer, Integer, Unit> callback = dialog.onConfirm;
        if (callback != null) {
            callback.invoke(dialog.count, dialog.totalCoin);
        }
    }

    /**
     * Closes the dialog without invoking the callback.
     */
    public static final void onCloseClick(CoinExchangeDialog dialog, View view) {
        dialog.dismiss();
    }
}
