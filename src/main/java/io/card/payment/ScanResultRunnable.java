package io.card.payment;

import android.content.Intent;

/**
 * Hands the scan outcome from the camera screen to DataEntryActivity, passing either the scan
 * result or a manual-entry marker.
 */
final class ScanResultRunnable implements Runnable {
    private CardIOActivity activity;

    ScanResultRunnable(CardIOActivity cardIOActivity) {
        this.activity = cardIOActivity;
    }

    @Override
    public final void run() {
        String str = CardIOActivity.c;
        this.activity.getWindow().clearFlags(1024);
        this.activity.getWindow().addFlags(512);
        Intent intent = new Intent(this.activity, DataEntryActivity.class);
        if (this.activity.g != null) {
            this.activity.g.c();
            if (CardIOActivity.a != null && !CardIOActivity.a.isRecycled()) {
                CardIOActivity.a.recycle();
            }
            // Any earlier bitmap held in the static field is recycled first, so replacing it does
            // not leave the old one unreleased.
            CardIOActivity.a = this.activity.g.b();
        }
        if (this.activity.j != null) {
            intent.putExtra("io.card.payment.scanResult", this.activity.j);
            CardIOActivity.access$4400(this.activity, null);
        } else {
            intent.putExtra("io.card.payment.manualEntryScanResult", true);
        }
        // Extras from the launching intent are added after the scan keys, so a caller key with the
        // same name overrides them.
        intent.putExtras(this.activity.getIntent());
        intent.addFlags(1082195968);
        this.activity.startActivityForResult(intent, CardIOActivity.f);
    }
}
