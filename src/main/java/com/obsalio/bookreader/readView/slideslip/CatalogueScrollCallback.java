/*
 * Success callback that, once fired, selects the row at the stored position in the fragment's
 * listView.
 */
package com.obsalio.bookreader.readView.slideslip;

import app.reader.listener.SuccessCallback;

class CatalogueScrollCallback implements SuccessCallback {
   final CatalogueFragment fragment;
   final int position;

   CatalogueScrollCallback(CatalogueFragment catalogueFragment, int position) {
      this.fragment = catalogueFragment;
      this.position = position;

   }

   public void onSuccess() {
      this.fragment.listView.setSelection(this.position);
   }
}
