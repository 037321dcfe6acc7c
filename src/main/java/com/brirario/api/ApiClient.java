package com.brirario.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The server's services. The server's address is the system property "brirario.server", by
 * default the host that serves the app's pages.
 */
public class ApiClient {

    static final String DEFAULT_SERVER = "http://203.0.113.10:8080/";

    static AccountService accountService;
    static RateService rateService;
    static ImService imService;

    /**
     * Builds the services for the address set now. The application calls it when it starts.
     */
    public static void init() {
        String server = System.getProperty("brirario.server", DEFAULT_SERVER);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server.endsWith("/") ? server : server + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        accountService = retrofit.create(AccountService.class);
        rateService = retrofit.create(RateService.class);
        imService = retrofit.create(ImService.class);
    }

    public static AccountService getAccountService() {
        return accountService;
    }

    public static RateService getRateService() {
        return rateService;
    }

    public static ImService getImService() {
        return imService;
    }
}
