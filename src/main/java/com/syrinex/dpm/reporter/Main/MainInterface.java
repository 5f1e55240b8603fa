/*
 * Declares the two contracts the main screen's code is split along: a Presenter that starts the
 * alert-status, chat-list and home requests, and a ViewModel that receives each request's result
 * or an error message.
 */
package com.syrinex.dpm.reporter.Main;

import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Main.Model.ResultAlertStatusList;
import com.syrinex.dpm.reporter.Main.Model.ResultHome;

import java.util.ArrayList;

public class MainInterface {

    public interface ViewModel {

        void onError(String errorMessage);
        void onLoadHomeSuccess(ResultHome.Result result);
        void onGetChatListSuccess(ArrayList<ResultChatGroup.Result> resultChat);
        void onLoadAlertStatusSucess(ResultAlertStatusList.Result result);
    }

    public interface Presenter {

        void getAlertStatus(String place);
        void getChatList(String token);
        void getHome(String lat, String lng, String province);
    }
}
