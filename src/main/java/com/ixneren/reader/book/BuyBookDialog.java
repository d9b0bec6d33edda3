/*
 * Dialog that offers to buy a book with points. newInstance packs the book, price and balance into
 * the arguments, and initViews reads them back under the same keys to fill the cover, name, price
 * and balance views. When the price exceeds the balance, it shows the low-balance view and gives
 * the button different text. The button's clicks go to a BuyBookClickListener that holds this
 * dialog.
 */
package com.ixneren.reader.book;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.reader.ui.view.BaseDialog;
import com.ixneren.reader.util.BitmapCache;
import com.common.util.image.GlideSimpleTarget;
import com.common.util.image.ImageLoaderHelper;
import com.mianfeia.book.R;

public class BuyBookDialog extends BaseDialog {
    private static final String BOOK_KEY = "book";
    private static final String PRICE_KEY = "price";
    private static final String BALANCE_KEY = "balance";
    private ImageView coverView;
    private TextView nameView;
    private TextView priceView;
    private TextView balanceView;
    private View balanceLowView;
    private TextView submitView;

    /**
     * Package-private and set only in initViews.
     */
    ShelfBook book;
    int price;
    int balance;

    public static BuyBookDialog newInstance(ShelfBook book, int price, int balance) {
        BuyBookDialog dialog = new BuyBookDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BOOK_KEY, book);
        bundle.putInt(PRICE_KEY, price);
        bundle.putInt(BALANCE_KEY, balance);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initViews(Bundle bundle) {
        coverView = (ImageView) findView(R.id.dlg_buy_book_cover_view);

        nameView = (TextView) findView(R.id.dlg_buy_book_name_view);
        priceView = (TextView) findView(R.id.dlg_buy_book_price_view);
        balanceView = (TextView) findView(R.id.dlg_buy_book_balance_view);
        balanceLowView = findView(R.id.dlg_buy_book_balance_low_view);
        submitView = (TextView) findView(R.id.dlg_buy_book_submit_view);

        book = (ShelfBook) bundle.getSerializable(BOOK_KEY);
        // A missing book or book id dismisses the dialog before price and balance are read, so
        // they stay 0.
        if (null == book || TextUtils.isEmpty(book.getBookId())) {
            dismiss();
            return;
        }

        // The cover comes from BitmapCache when present. Otherwise the default cover is shown at
        // once, and a non-empty image URL is loaded asynchronously.
        Bitmap bitmap = BitmapCache.get(book.getBookImg());
        if (bitmap == null) {
            coverView.setImageBitmap(BitmapCache.getDefaultCover());
            if (!TextUtils.isEmpty(book.getBookImg())) {
                ImageLoaderHelper.with(coverView)
                        .load(book.getBookImg(),
                                new GlideSimpleTarget<Bitmap>(coverView, book.getBookImg()) {
                                    @Override
                                    public void onGlideResourceReady(ImageView viewSign, String sign, Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        // The load can finish after the dialog closes, so the
                                        // bitmap is cached and shown only while the dialog is
                                        // still active.
                                        if (BuyBookDialog.this.isActive()) {
                                            viewSign.setImageBitmap(BitmapCache.cache(sign, bitmap));
                                        }
                                    }
                                });
            }
        } else {
            coverView.setImageBitmap(bitmap);
        }

        nameView.setText(book.getBookName());
        price = bundle.getInt(PRICE_KEY);
        balance = bundle.getInt(BALANCE_KEY);

        SpannableString priceText = new SpannableString(getString(R.string.txt_need_integral, price));
        // Colours as many trailing characters as the price has digits; for example, price 150
        // colours the last 3 characters, which covers the number when the formatted text ends with
        // it.
        priceText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_font)), priceText.length() - String.valueOf(price).length(), priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(priceText);

        balanceView.setText(getString(R.string.txt_has_integral, balance));

        // An equal price and balance counts as affordable: price 50 with balance 50 takes the else
        // branch. INVISIBLE keeps the hint's layout space, so the dialog does not resize.
        if (price > balance) {
            balanceLowView.setVisibility(View.VISIBLE);
            submitView.setText(R.string.txt_to_earn_integral);
        } else {
            balanceLowView.setVisibility(View.INVISIBLE);
            submitView.setText(R.string.txt_check_change);
        }

        submitView.setOnClickListener(new BuyBookClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_buy_book_layout;
    }
}
