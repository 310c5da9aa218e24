/*
 * Retrofit callback for a WatchList mode update. On success it stores Auto as 0 and any other mode
 * as 1 in Ids.tradeType. On a refused or failed request it shows a toast and changes nothing.
 */
package com.jaltedex.algofox.activity;

import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WatchListModeCallback implements Callback<UpdateHeaderRessponse> {

  /**
   * Used only as the source of the application context for toasts.
   */
  final WatchList watchList;
  final String mode;

  WatchListModeCallback(WatchList watchList, String mode) {
    this.watchList = watchList;
    this.mode = mode;
  }

  @Override
  public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
    if(!response.isSuccessful()){
      SingleToast.show(watchList.getApplicationContext(), "Something went wrong");
      call.cancel();
      return;
    }

    // Uses the same mapping as TradeSettings.uploadMode, Auto to 0 and any other mode to 1.
    if ("Auto".equals(mode)) {
      Ids.tradeType = 0;
    } else {
      Ids.tradeType = 1;
    }
  }

  @Override
  public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
    SingleToast.show(watchList.getApplicationContext(), "Something went wrong");
    call.cancel();
  }
}
