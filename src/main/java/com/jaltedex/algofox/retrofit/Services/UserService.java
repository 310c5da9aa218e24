/*
 * Declares the Retrofit contract the app uses to reach its trading backend. Each method maps one
 * HTTP verb and path to a typed Call whose reply is converted into a class from the
 * ServiceResponse packages. Paths without a scheme resolve against the base URL of the Retrofit
 * instance that builds the proxy. Invoking a method sends nothing: the returned Call runs only on
 * execute or enqueue, and each Call instance runs once, so a retry needs clone. Several endpoints
 * share request and response classes, so editing one of those classes changes every call that uses
 * it.
 */
package com.jaltedex.algofox.retrofit.Services;

import com.jaltedex.algofox.entity.common.Auth;
import com.jaltedex.algofox.entity.common.AuthAPIUser;
import com.jaltedex.algofox.retrofit.ServiceResponse.BroadCastMessages.BroadCastMessageResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.BroadCastMessages.BroadcastMessageRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.HeaderData;
import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.PieChartData;
import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.RecentOrderCardData;
import com.jaltedex.algofox.retrofit.ServiceResponse.FyersLoginRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.FyersLoginResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionBookData;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionBookSummaryData;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.SqaureOfAll;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.SquareOffData;
import com.jaltedex.algofox.retrofit.ServiceResponse.OrderLogs.OrderLogsData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.HeaderForOrders;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.HeadersOrders;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderDropDownFilterData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.Stat;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.GetProfileData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.GetReferCode;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.GetSupportData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.LicenseData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.UpdateDeviceToken;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.UpdatePassword;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskDataMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskSaveData;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskSendData;
import com.jaltedex.algofox.retrofit.ServiceResponse.TimeManagement.UpdateTime;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.BrokerData;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.SMSData;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradeNotificationData;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradeRaw;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradingKeyData;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UserAPIResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.UserLoginResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.UserSettingsAPIResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.BuyOption;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataAddMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataBody;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.GetExchangeSymbolMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.HeaderBody;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListGetHeadersMain;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UserService {
    /**
     * The header is a fixed literal added to Authenticate alone, so any handling keyed on its name
     * reaches the login request and no other method here.
     */
    @Headers({"No-Authorization: true"})
    @POST("User/authenticate")
    Call<UserLoginResponse> Authenticate(@Body Auth auth);

    /**
     * The annotation holds a full URL with a scheme, so Retrofit ignores the base URL for this
     * call and posts straight to that host; changing the base URL does not move it.
     */
    @POST("https://api.fyers.in/api/v2/validate-authcode")
    Call<FyersLoginResponse> GetFyersLoginWindow(@Body FyersLoginRequest request);

    /**
     * The path is sent with a lowercase user prefix exactly as written. GetBrokerData requests
     * User/GetUserSettingAPI and maps its reply to BrokerData rather than UserSettingsAPIResponse.
     */
    @GET("user/GetUserSettingAPI")
    Call<UserSettingsAPIResponse> GetLoginURL();

    @GET("User/GetDashboardRecentOrders")
    Call<RecentOrderCardData> GetRecentOrders();

    @GET("User/GetMyDashboardData")
    Call<HeaderData> GetDashBoardCardData();

    @GET("User/GetDashboardOrderTypes")
    Call<PieChartData> GetDashboardChart();

    @GET("User/GetPositionBookSummary")
    Call<PositionBookSummaryData> GetPositionBookSummary();

    @POST("user/SaveAPIToken")
    Call<UserAPIResponse> UserSaveAPIToken(@Body AuthAPIUser request);

    @GET("User/GetUserUIWatchList")
    Call<WatchListGetHeadersMain> GetWatchListHeaders();

    /**
     * Reads data through a POST, carrying the DataBody selector in the request body instead of
     * query parameters. GetRiskDetails, GetOrderData, GetOrderLogData, GetPositionBookData and
     * GetTradeBook follow the same pattern.
     */
    @POST("User/GetWatchList")
    Call<WatchListDataMain> GetWatchlistData(@Body DataBody request);

    @GET
    Call<DataAddMain> GetAllOptions(@Url String url);

    @POST("User/CreateWatchList")
    Call<CreateWatchlistResponse> CreateWatchList(@Body CreateWatchlistData createWatchlistData);

    /**
     * Shares CreateWatchlistData and CreateWatchlistResponse with CreateWatchList, so only the
     * verb and path separate an update from a create.
     */
    @PUT("User/UpdateWatchList")
    Call<CreateWatchlistResponse> UpdateWatchList(@Body CreateWatchlistData createWatchlistData);

    @DELETE
    Call<UpdateHeaderRessponse> DeleteWatchList(@Url String url);

    /**
     * Places an order, yet it reuses CreateWatchlistResponse, which CreateWatchList,
     * UpdateWatchList and PutSMSConfig also return. A field added to that class for one call
     * appears in all four replies.
     */
    @POST("User/PlaceOrderMannual")
    Call<CreateWatchlistResponse> BuyOption(@Body BuyOption buyOption);

    @PUT("User/UpdateUserUIWatchList")
    Call<UpdateHeaderRessponse> UpdateHeader(@Body HeaderBody headerBody);

    @PUT("User/UpdateAppMode")
    Call<UpdateHeaderRessponse> UpdateMode(@Body UpdateAppMode updateAppMode);

    @GET
    Call<GetExchangeSymbolMain> getSymbols(@Url String url);

    @GET("User/GetMyProfile")
    Call<GetProfileData>GetProfileInfo();

    /**
     * The body is the nested GetProfile type while the reply is the outer GetProfileData wrapper.
     * RegenerateKey, PutTradeSignals and PutBrokerData follow the same pattern of a nested request
     * and a wrapper response.
     */
    @PUT("User/UpdateMyProfile")
    Call<GetProfileData>UpdateData(@Body GetProfileData.GetProfile getProfile);

    @POST("User/UpdateDeviceToken")
    Call<UpdateHeaderRessponse>UpdateDeviceToken(@Body UpdateDeviceToken updateDeviceToken);

    @PUT("User/UpdateTradeStatus")
    Call<UpdateHeaderRessponse> UpdateTradeStatus(@Body UpdateTradeStatus updateTradeStatus);


    @GET("User/GetMyTradingKey")
    Call<TradingKeyData> GetMyTradingKey();

    @PUT("User/RegenerateMyTradingKey")
    Call<TradingKeyData>RegenerateKey(@Body TradingKeyData.TradingKey request);

    @GET("User/GetLicenseInformation")
    Call<LicenseData> GetLicense();

    @GET("User/GetMyReferralCode")
    Call<GetReferCode> GetReferCode();

    @PUT("User/UpdateUpdateSMSConfig")
    Call<CreateWatchlistResponse>PutSMSConfig(@Body SMSData.SMS sms);

    @GET("User/GetSMSConfig")
    Call<SMSData>GetSMS();

    @GET("User/GetUserSettingSignalSource")
    Call<Signals>GetSignalTrade();

    @PUT("User/UpdateUserSettingSignalSource")
    Call<Signals> PutTradeSignals(@Body Signals.SignalsData signalsData);

    @GET("User/GetUserSettingSignalRules")
    Call<TradeRaw> GetTradeDataSetting();

    @GET("User/GetUserSettingAPI")
    Call<BrokerData> GetBrokerData();

    @PUT("User/UpdateUserSettingAPI")
    Call<BrokerData> PutBrokerData(@Body BrokerData.Broker request);

    @PUT("User/UpdateUserSettingSignalRules")
    Call<TradeRaw> PutTradeRules(@Body TradeRaw.TradeData tradeData);

    @GET("User/GetNotificationSettings")
    Call<TradeNotificationData> GetTradeNotification();

    /**
     * Retrofit hands the whole list to its converter as a single request body. An empty list still
     * sends the PUT.
     */
    @PUT("User/UpdateEventNotification")
    Call<TradeNotificationData> PutTradeNotificationSetting(@Body List<TradeNotificationData.TradeNotification>notification);

    @GET("User/GetTradeStatus")
    Call<TradeStatus> GetTradeStatus();

    @PUT("User/UpdateRiskManagement")
    Call<RiskSaveData>UpdateRiskData(@Body RiskDataMain.RiskData riskData);

    @POST("User/GetRiskManagement")
    Call<RiskDataMain>GetRiskDetails(@Body RiskSendData sendData);

    @PUT("User/UpdateTradeTiming")
    Call<UpdateHeaderRessponse>UpdateTimeManagement(@Body UpdateTime updateTime);

    @PUT("User/ChangeMyPassword")
    Call<UpdatePassword>UpdatePassword(@Body UpdatePassword.UpdatePasswordMain updatePasswordMain);

    /**
     * Sends the same TradeRaw.TradeData body as PutTradeRules and also expects TradeRaw back. Only
     * the path decides which settings the server applies.
     */
    @PUT("User/UpdateMoneyManagement")
    Call<TradeRaw>UpdateMoneyManagement(@Body TradeRaw.TradeData tradeData);


    @GET("User/GetSupport")
    Call<GetSupportData>GetSupport();

    @GET("User/GetOrderBookFilterData")
    Call<OrderDropDownFilterData> GetOrderDropdown();

    @POST("User/GetOrderBook")
    Call<OrderData>GetOrderData(@Body OrderRequest sendOrderData);

    @POST("User/GetLogsOrder")
    Call<OrderLogsData>GetOrderLogData(@Body OrderRequest request);

    /**
     * The Page=Order pair is fixed inside the path annotation, so every call sends it and the
     * method takes no parameters.
     */
    @GET("User/GetUserUIOrderTrade?Page=Order")
    Call<HeaderForOrders>GetOrderHeaders();

    @PUT("User/UpdateUserUIOrderTrade")
    Call<Stat>UpdateOrderHeader(@Body HeadersOrders order);

    @POST("User/GetPositionBook")
    Call<PositionBookData>GetPositionBookData(@Body PositionRequest request);

    /**
     * This squares off one symbol through a POST body, while SquareOffAll uses DELETE with a query
     * key, even though both return SqaureOfAll.
     */
    @POST("User/SquareOffSymbol")
    Call<SqaureOfAll>SquareOffThis(@Body SquareOffData request);

    /**
     * Uses OrderRequest and OrderData just as GetOrderData does, so the order book and trade book
     * share one request and response shape and differ only by path.
     */
    @POST("User/GetTradeBook")
    Call<OrderData>GetTradeBook(@Body OrderRequest request);

    /**
     * Retrofit URL-encodes the key into the MyTradingKey query parameter and omits the parameter
     * when the key is null, so a null key sends the DELETE with no key at all.
     */
    @DELETE("User/SquareOffAll")
    Call<SqaureOfAll>SquareOffAll(@Query("MyTradingKey")String key);

    /**
     * This takes the same query parameter as SquareOffAll and has the same null behaviour. Only
     * the path tells the two DELETE calls apart.
     */
    @DELETE("User/SyncPosition")
    Call<SqaureOfAll>SyncAll(@Query("MyTradingKey")String key);

    /**
     * As with the other POST reads, whatever selects the messages travels in the request object
     * rather than the URL.
     */
    @POST("User/GetUserMessages")
    Call<BroadCastMessageResponse> GetBroadcastMessages(@Body BroadcastMessageRequest request);
}
