/*
 * Binds QR code items to recycled row views, shows each code's number and a QR image fetched from
 * a chart service, and reports row taps to the listener.
 */
package com.zalrinor.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import common.android.dollars.Dollar;
import common.android.extensions.AdapterList;
import common.basic.utils.Cast;

import models.QrCode;

public class AdapterListQrCode extends AdapterList<QrCode> {
    private final LayoutInflater layoutInflater;
    private final IListener listener;

    public AdapterListQrCode(LayoutInflater layoutInflater, IListener listener) {
        this.layoutInflater = layoutInflater;
        this.listener = listener;
    }

    public interface IListener {
        void qrCodeClicked(QrCode qrCode);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.linear_layout_qrcode, null, false);
            // Attached once per inflated view; the item is read from the tag set on every bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.qrCodeClicked(Cast.as(v.getTag(), QrCode.class));
                }
            });
        }

        AQuery q = new AQuery(view);
        Dollar $$ = new Dollar(view);

        final QrCode qrCode = get(position);
        view.setTag(qrCode);

        $$.id(R.id.textViewTitle).text(qrCode.qrCodeNumber);

        // The QR content is appended as the chart's data parameter and rendered at 240 by 240 with
        // UTF-8 output encoding.
        String url = "https://chart.googleapis.com/chart?chs=240x240&cht=qr&choe=UTF-8&chl=" + qrCode.qrCodeContent;
        // The two flags ask AQuery to keep the downloaded image in its memory and file caches, so
        // rebinding a row does not fetch it again.
        q.id(R.id.imageViewQrcode).image(url, true, true);
        return view;
    }


}
