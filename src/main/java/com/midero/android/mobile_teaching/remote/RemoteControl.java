/*
 * Connects one mobile client to a presenting device over HTTP on a fixed port. It opens a
 * server-sent-events stream from that device and turns each message into an EventBus post, keeping
 * presenter and page state as it goes. It also posts JSON commands (page navigation, lock screen,
 * countdown, scores, strokes, casting) and sends raw UDP datagrams to two configurable ports.
 * Connection flags set in the SSE callbacks decide when the first hello request goes out and when
 * reconnect and init-failure events are posted. disconnectSse clears those flags, so each new
 * stream starts from a fresh first connection.
 */
package com.midero.android.mobile_teaching.remote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.c.a.HttpHelper;
import com.c.a.callback.StringCallback;
import com.google.gson.Gson;
import com.midero.android.mobile_teaching.bean.CountDownBean;
import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.bean.LockScreenBean;
import com.midero.android.mobile_teaching.bean.PageBean;
import com.midero.android.mobile_teaching.bean.ProductionBean;
import com.midero.android.mobile_teaching.bean.RaceBean;
import com.midero.android.mobile_teaching.bean.ReConnBean;
import com.midero.android.mobile_teaching.bean.RecordBean;
import com.midero.android.mobile_teaching.bean.SelectStudentBean;
import com.midero.android.mobile_teaching.bean.StrokeControlBean;
import com.midero.android.mobile_teaching.bean.TeacherSSEBean;
import com.midero.android.mobile_teaching.bean.TeamBean;
import com.midero.android.mobile_teaching.bean.TeamInfoBean;
import com.midero.android.mobile_teaching.bean.UrlBean;
import com.midero.android.mobile_teaching.parser.BeanParser;
import com.midero.android.mobile_teaching.network.SseConnection;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControl {

  public static boolean enabled = false;

  /**
   * Used as the port in every HTTP URL built here; the UDP methods use sendPort and listenPort
   * instead.
   */
  public final int port = 7017;

  private String ipAddress;
  private String remoteKey;

  /**
   * Both ports are kept as text and parsed with Integer.parseInt on every UDP send, so a null or
   * non-numeric value throws NumberFormatException at send time, not when it is set.
   */
  private String sendPort; // UDP send port
  private String listenPort; // UDP listener port

  private SseConnection sseClient;

  private boolean sseOpen;
  /**
   * Set true by a Presenter message that carries an id. It goes false only when a Presenter
   * message has both id and changed empty, or when state is reset.
   */
  private boolean presenting;
  /**
   * Id of the current presenter, sent with each navigation request. resetState leaves it
   * unchanged, so it keeps the last value across reconnects.
   */
  private String presenterId;
  /**
   * Server clock minus local clock in milliseconds, measured by syncTime after each successful
   * open. It is also not cleared by resetState.
   */
  private long timeDiff;

  /**
   * Page numbers from Presenter messages. A zero in a message means "no change", so these keep the
   * last non-zero values until reset.
   */
  private int currentPage;
  private int totalPage;

  /**
   * Makes sure SSE_INIT_FAIL is posted at most once between resets, however many errors the stream
   * reports.
   */
  private boolean initFailed;

  /**
   * hasConnected records that an open has happened. reconnectNotified records that a
   * lost-connection ReConnBean(false) was posted and still waits for its matching
   * ReConnBean(true).
   */
  private boolean hasConnected = false;
  private boolean reconnectNotified = false;
  /**
   * Bound to the main looper, so SSE messages handed to it are processed on the Android main
   * thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());

  /**
   * Package-private, so instances are created from within this package.
   */
  RemoteControl(String ipAddress, String remoteKey, String sendPort, String listenPort) {
    this.ipAddress = ipAddress;
    this.remoteKey = remoteKey;
    this.sendPort = sendPort;
    this.listenPort = listenPort;
  }

  /**
   * Replaces any existing stream with a new SseConnection to the device-remote endpoint and runs
   * it on its own thread. The anonymous subclass's callbacks drive the hello request, the clock
   * sync, and the connection EventBus events.
   */
  void openTeacherSse() {
    // Closing first also runs resetState, so firstConnect is true again and the new stream sends
    // its hello request on its first open.
    disconnectSse();
    String url = "http://" + this.ipAddress + ":" + port + "/messages/device-remote";
    sseOpen = false;
    sseClient =
        new SseConnection(url) {
          @Override
          protected void onOpen() {
            XLog.d("SSEManager:openTeacherSSE:onOpen");
            // On every open, first mark the stream usable, then send the one-time hello, then
            // resync the clock, and finally report recovery if a loss was reported earlier.
            sseOpen = true;
            hasConnected = true;
            // firstConnect is true after construction or a reset, so postConnect runs once per
            // stream lifecycle, not on every reconnect.
            if (firstConnect) {
              postConnect();
              firstConnect = false;
            }

            // Resynced on each open, because the clock offset may have changed while the stream
            // was down.
            syncTime();

            // Only clears a loss that onError reported, so the app sees a ReConnBean(false)
            // followed by a ReConnBean(true).
            if (reconnectNotified) {
              EventBus.getDefault().post(new ReConnBean(true));
              reconnectNotified = false;
            }
          }

          @Override
          protected void onError(Throwable e) {
            // The parent handler runs first; the log then reads the ready state to tell a closed
            // stream from one that will retry.
            super.onError(e);
            XLog.e("SSEManager:openTeacherSSE:onError:" + (this.getReadyState() == CLOSED ? "(closed):" : "(retry):"), e);
            sseOpen = false;

            // The first error after a reset posts SSE_INIT_FAIL, even if the stream had already
            // opened before.
            if (!initFailed) {
              initFailed = true;
              EventBus.getDefault().post(new EventBusBean("SSE_INIT_FAIL"));
            }

            // Reports a lost connection only after at least one successful open, and only once
            // until the next onOpen clears reconnectNotified. Errors before any open do not post
            // ReConnBean.
            if (hasConnected && !reconnectNotified) {
              EventBus.getDefault().post(new ReConnBean(false));
              reconnectNotified = true;
              Log.i("connection111111", "重连失败...发送通知");
            }
          }

          @Override
          protected void onMessage(final String message, String event) {
            super.onMessage(message, event);
            // Parsing and the resulting EventBus posts run on the main thread through mHandler.
            // The try/catch keeps a bad message from escaping into the looper; it is only logged.
            mHandler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    try {
                      handleTeacherSse(message);
                    } catch (Throwable e) {
                      XLog.e("SSEManager:openTeacherSSE:onMessage:handleTeacherSSE:error:", e);
                    }
                  }
                });
          }
        };
    // The SseConnection is run as a Runnable on a new thread named teacherSSE.
    Thread thread = new Thread(sseClient, "teacherSSE");
    thread.start();
  }

  /**
   * Estimates the server-to-local clock offset from one GET to the time URL that RemoteManager
   * provides, using the midpoint of the request as the local reference time.
   */
  private void syncTime() {
    final long startTime = System.currentTimeMillis();

    HttpHelper.get(RemoteManager.getInstance().getTimeUrl())
        .execute(
            new StringCallback() {

              @Override
              public void onError(Call call, final Exception e, final int code) {}

              @Override
              public void onResponse(final Object response, final int code) {
                handleResponse((String) response, code);
              }

              public void handleResponse(final String response, final int code) {
                // An empty body or an HTTP error leaves timeDiff unchanged and is not retried; a
                // body without a "value" field gives now = 0 through optLong.
                if (TextUtils.isEmpty(response)) {
                } else {
                  try {
                    JSONObject jObject = new JSONObject(response);
                    long now = jObject.optLong("value");

                    long endTime = System.currentTimeMillis();
                    // 必须延时小于500ms
                    if (endTime - startTime > 500) {
                      // A round trip over 500 ms gives a midpoint too rough to trust, so the whole
                      // request is repeated, with no limit on attempts, until one comes back fast
                      // enough.
                      syncTime();
                    } else {
                      // Example: start 1000, end 1300, server value 5200; the midpoint is 1150, so
                      // timeDiff = 5200 - 1150 = 4050 ms.
                      timeDiff = now - (startTime + endTime) / 2;
                      XLog.d("mTimeDif=" + timeDiff);
                    }
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              }
            });
  }

  int getTotalPage() {
    return totalPage;
  }

  int getCurrentPage() {
    return currentPage;
  }

  boolean isPresenting() {
    return presenting;
  }

  /**
   * Dispatches one SSE payload on its type field. Presenter updates local state; most other types
   * are parsed into their bean and posted inside an EventBusBean whose tag names the type;
   * SetRemoteKey tears the stream down. Types not listed are ignored.
   */
  private void handleTeacherSse(final String message) {
    TeacherSSEBean teacherSSE = BeanParser.parseTeacherSSE(message);
    Log.i("tag", message);
    // A null type throws in this String switch; the catch in onMessage logs it.
    switch (teacherSSE.type) {
      case "Presenter":
        // No id and no changed value means presenting ended. No id but some changed value leaves
        // presenting and presenterId as they were.
        if (TextUtils.isEmpty(teacherSSE.id)) {
          if (TextUtils.isEmpty(teacherSSE.changed)) {
            EventBus.getDefault().post(new EventBusBean("SSE_CLOSE_FLIP"));
            presenting = false;
          }
        } else {
          presenting = true;
          presenterId = teacherSSE.id;
          EventBus.getDefault().post(new EventBusBean("SSE_OPEN_FLIP"));
        }

        // Example: pageCount 0 and currentPage 3 keep the old totalPage and set currentPage to 3.
        totalPage = teacherSSE.pageCount != 0 ? teacherSSE.pageCount : totalPage;
        currentPage = teacherSSE.currentPage != 0 ? teacherSSE.currentPage : currentPage;
        // When changed is "inPage", page numbers are stored but no PageBean is posted; every other
        // Presenter message posts the current pair.
        if (!TextUtils.isEmpty(teacherSSE.changed) && teacherSSE.changed.equals("inPage")) {

        } else {
          PageBean pageBean = new PageBean();
          pageBean.setCurrentPage(currentPage);
          pageBean.setTotalPage(totalPage);
          EventBus.getDefault().post(pageBean);
        }
        break;
      case "LockScreen":
        LockScreenBean lockScreen = BeanParser.parseLockScreen(message);
        EventBusBean lockBean = new EventBusBean("SSE_LOCK_SCREEN");
        lockBean.setObj(lockScreen);
        EventBus.getDefault().post(lockBean);
        break;
      case "CountDown":
        CountDownBean countDown = BeanParser.parseCountDown(message);
        EventBusBean countDownBean = new EventBusBean("SSE_COUNTDOWN");
        countDownBean.setObj(countDown);
        EventBus.getDefault().post(countDownBean);
        break;
      case "Teams":
        XLog.d("计分板 message=" + message);
        TeamBean teamBean = BeanParser.parseTeam(message);
        EventBusBean eventBusBean = new EventBusBean("SSE_TEAM_BEAN");
        eventBusBean.setObj(teamBean);
        EventBus.getDefault().post(eventBusBean);
        break;
      case "SetRemoteKey":
        // The disconnect resets all connection flags and drops the stream before the key is
        // cleared and listeners are told the teacher side closed.
        disconnectSse();
        remoteKey = "";
        EventBus.getDefault().post(new EventBusBean("SSE_TEACHER_CLOSE"));
        break;
      case "SelectStudent":
        SelectStudentBean selectStudentBean = BeanParser.parseSelectStudent(message);
        EventBusBean selectBean = new EventBusBean("SSE_SELECT_STUDENT");
        selectBean.setObj(selectStudentBean);
        EventBus.getDefault().post(selectBean);
        break;
      case "Race":
        RaceBean raceBean = BeanParser.parseRace(message);
        EventBusBean raceEventBus = new EventBusBean("SSE_RACE");
        raceEventBus.setObj(raceBean);
        EventBus.getDefault().post(raceEventBus);
        break;
      case "RecordScreen":
        RecordBean recordBean = BeanParser.parseRecord(message);
        EventBusBean recordEventBus = new EventBusBean("SSE_RECORD_SCREEN");
        recordEventBus.setObj(recordBean);
        EventBus.getDefault().post(recordEventBus);
        break;
      case "RemoteDesktop":
        UrlBean remoteCaster = BeanParser.parseConfig(message);
        EventBusBean screenBean = new EventBusBean("SSE_SCREEN_SYNC");
        screenBean.setObj(remoteCaster);
        EventBus.getDefault().post(screenBean);
        break;
    }
  }

  // 控制演示翻页
  void postNavigatePage(HashMap<String, Object> params) {
    // Adds id, remoteKey and type to the caller's own map (overwriting any entries with those
    // keys) and posts it to /presenter. The response is only logged and errors are ignored.
    String url = "http://" + this.ipAddress + ":" + port + "/presenter";

    // presenterId is whatever the last Presenter message set, and it stays null if none has
    // arrived since construction.
    params.put("id", presenterId);
    params.put("remoteKey", remoteKey);
    params.put("type", "NavigatePresenter");

    JSONObject jsonObject = new JSONObject(params);
    HttpHelper.post(url)
        .tag(this)
        .content(jsonObject.toString())
        .execute(
            new StringCallback() {
              @Override
              public void onError(Call call, final Exception e, final int code) {}

              @Override
              public void onResponse(final Object response, final int code) {
                handleResponse((String) response, code);
              }

              public void handleResponse(final String response, final int code) {
                XLog.i("postControlPage success");
              }
            });
  }

  /**
   * Toggles remote desktop through /classroomControl; the on flag is the only input, and a failure
   * is not reported.
   */
  void postRemoteDesktop(boolean open) {
    String url = "http://" + this.ipAddress + ":" + port + "/classroomControl";

    HashMap<String, Object> params = new HashMap<>(10);
    params.put("on", open);
    params.put("remoteKey", remoteKey);
    params.put("type", "RemoteDesktop");
    JSONObject jsonObject = new JSONObject(params);
    HttpHelper.post(url)
        .tag(this)
        .content(jsonObject.toString())
        .execute(
            new StringCallback() {
              @Override
              public void onError(Call call, final Exception e, final int code) {}

              @Override
              public void onResponse(final Object response, final int code) {
                handleResponse((String) response, code);
              }

              public void handleResponse(final String response, final int code) {
                XLog.i("postControlPage success");
              }
            });
  }

  /**
   * postVideoCastOn and postVideoCastOff differ only in the on flag; neither reports failure.
   */
  void postVideoCastOn() {
    String url = "http://" + this.ipAddress + ":" + port + "/presenter";

    HashMap<String, Object> params = new HashMap<>(10);
    params.put("type", "VideoCast");
    params.put("remoteKey", remoteKey);
    params.put("on", true);

    JSONObject jsonObject = new JSONObject(params);
    HttpHelper.post(url)
        .tag(this)
        .content(jsonObject.toString())
        .execute(
            new StringCallback() {
              @Override
              public void onError(Call call, final Exception e, final int code) {}

              @Override
              public void onResponse(final Object response, final int code) {
                handleResponse((String) response, code);
              }

              public void handleResponse(final String response, final int code) {
                XLog.i("success");
              }
            });
  }

  void postVideoCastOff() {
    String url = "http://" + this.ipAddress + ":" + port + "/presenter";
    HashMap<String, Object> params = new HashMap<>(5);
    params.put("type", "VideoCast");
    params.put("remoteKey", remoteKey);
    params.put("on", false);
    JSONObject jsonObject = new JSONObject(params);

    HttpHelper.post(url)
        .tag(this)
        .content(jsonObject.toString())
        .execute(
            new StringCallback() {
              @Override
              public void onError(Call call, final Exception e, final int code) {}

              @Override
              public void onResponse(final Object response, final int code) {
                handleResponse((String) response, code);
              }

              public void handleResponse(final String response, final int code) {
                XLog.i("success");
              }
            });
  }

  /**
   * Sends the same HelloPresenter body as postConnect but posts no EventBus events, whatever the
   * outcome.
   */
  protected void postReConnect() {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/presenter";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type", "HelloPresenter");
      jsonObject.put("remoteKey", remoteKey);
      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {

                }

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {
                  XLog.d("postReConnectSuccess success:" + response);
                }
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Set true again by resetState; onOpen clears it after calling postConnect.
   */
  private boolean firstConnect = true;// 第一次连接，则需要上报emmmm

  /**
   * Announces this client to /presenter with HelloPresenter. A request error or a JSONException
   * posts SSE_INIT_FAIL. A response posts SSE_INIT_SUCCESS only when its body is empty; a
   * non-empty body is just logged.
   */
  protected void postConnect() {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/presenter";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type", "HelloPresenter");
      jsonObject.put("remoteKey", remoteKey);
      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {
                  XLog.d("postConnectSuccess error");
                  EventBus.getDefault().post(new EventBusBean("SSE_INIT_FAIL"));
                }

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {
                  XLog.d("postConnectSuccess success:" + response);
                  if (TextUtils.isEmpty(response)) {
                    EventBus.getDefault().post(new EventBusBean("SSE_INIT_SUCCESS"));
                  }
                }
              });
    } catch (JSONException e) {
      e.printStackTrace();
      EventBus.getDefault().post(new EventBusBean("SSE_INIT_FAIL"));
    }
  }

  /**
   * Sends the lock state to /classroomControl; responses and errors are both discarded.
   */
  void postLockScreen(boolean isLock) {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/classroomControl";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type", "LockScreen");
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("on", isLock);
      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the ProductionDisplay command from the bean's pk, on, actionType and angle, tags it
   * with client "android", and posts it to /presenter without handling any result.
   */
  void postProductionDisplay(ProductionBean productionBean) {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/presenter";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type", "ProductionDisplay");
      jsonObject.put("pk", productionBean.getPk());
      jsonObject.put("on", productionBean.isOn());
      jsonObject.put("actionType", productionBean.getActionType());
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("angle", productionBean.getAngle());
      jsonObject.put("client", "android");

      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks /presenter for ProductionDisplayList with on fixed to false; nothing is done with the
   * reply.
   */
  void postProductionDisplayList() {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/presenter";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type", "ProductionDisplayList");
      jsonObject.put("on", false);
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("client", "android");

      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Forwards a stroke action with its color and width and height to /presenter; the outcome is
   * discarded.
   */
  void postStrokeControl(StrokeControlBean strokeControlBean) {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/presenter";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("type", "StrokeControl");
      jsonObject.put("strokeAction", strokeControlBean.getStrokeAction());
      jsonObject.put("color", strokeControlBean.getColor());
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("client", "android");
      jsonObject.put("width", strokeControlBean.getWidth());
      jsonObject.put("height", strokeControlBean.getHeight());

      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Posts the scoreboard flag, with team data when there is any, to /classroomControl.
   */
  void postTeamScore(TeamBean teamBean) {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/classroomControl";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("client", "Android");
      jsonObject.put("type", "Teams");
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("showScoreBoad", teamBean.isShowScoreBoad());
      // A null or empty team list leaves out the teams key entirely, unlike the show/hide methods,
      // which send an empty array.
      if (teamBean.getTeams() != null && !teamBean.getTeams().isEmpty()) {
        JSONArray jsonArray = new JSONArray();
        for (TeamInfoBean teamInfoBean : teamBean.getTeams()) {

          // Each team goes through Gson to JSON text and back into a JSONObject, so the keys are
          // the bean's Gson field names.
          JSONObject jsonObject1 = new JSONObject(new Gson().toJson(teamInfoBean));

          jsonArray.put(jsonObject1);
        }
        jsonObject.put("teams", jsonArray);
      }

      XLog.d("计分板 postTeamScoreOperation=" + jsonObject.toString());

      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the scoreboard with an empty teams array; postHideScoreBoard sends the same body with
   * showScoreBoad false.
   */
  void postShowScoreBoard() {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/classroomControl";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("client", "Android");
      jsonObject.put("type", "Teams");
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("showScoreBoad", true);
      jsonObject.put("teams", new JSONArray());

      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  void postHideScoreBoard() {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/classroomControl";
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("client", "Android");
      jsonObject.put("type", "Teams");
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("showScoreBoad", false);
      jsonObject.put("teams", new JSONArray());

      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies every countdown field from the bean into a CountDown command for /classroomControl;
   * results are ignored.
   */
  void postCountDown(CountDownBean countDownBean) {
    try {
      String url = "http://" + this.ipAddress + ":" + port + "/classroomControl";

      // The JSONObject is built from an empty map, so it starts with no keys before the puts
      // below.
      TreeMap treeMap = new TreeMap();
      JSONObject jsonObject = new JSONObject(treeMap);
      jsonObject.put("client", "Android");
      jsonObject.put("actionName", countDownBean.getActionName());
      jsonObject.put("type", "CountDown");
      jsonObject.put("remoteKey", remoteKey);
      jsonObject.put("on", countDownBean.isOn());
      jsonObject.put("hidden", countDownBean.getHidden());
      jsonObject.put("lifeSpan", countDownBean.getLifeSpan());
      jsonObject.put("paused", countDownBean.isPaused());
      jsonObject.put("pausedTime", countDownBean.getPausedTime());
      jsonObject.put("elapsedTime", countDownBean.getElapsedTime());
      jsonObject.put("mute", countDownBean.getMute());
      jsonObject.put("startTime", countDownBean.getStartTime());

      HttpHelper.post(url)
          .tag(this)
          .content(jsonObject.toString())
          .execute(
              new StringCallback() {
                @Override
                public void onError(Call call, final Exception e, final int code) {}

                @Override
                public void onResponse(final Object response, final int code) {
                  handleResponse((String) response, code);
                }

                public void handleResponse(final String response, final int code) {}
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears the connection flags and page state so the next open acts like a first connection.
   * remoteKey, presenterId, timeDiff and the addresses are kept.
   */
  private void resetState() {
    sseOpen = false;
    presenting = false;
    currentPage = 0;
    totalPage = 0;
    initFailed = false;
    firstConnect = true;
    hasConnected = false;
    reconnectNotified = false;
  }

  void disconnectSse() {
    // close() is skipped when the stream is already CLOSED; the state reset and dropping the
    // reference happen either way, including when no stream exists.
    if (sseClient != null && sseClient.getReadyState() != SseConnection.CLOSED) {
      sseClient.close();
    }
    resetState();
    sseClient = null;
  }

  void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  /**
   * Each request reads remoteKey when it is built, so a new key applies to the next post without
   * reopening the stream.
   */
  void setRemoteKey(String remoteKey) {
    this.remoteKey = remoteKey;
  }

  void setSendPort(String sendPort) {
    this.sendPort = sendPort;
  }

  void setListenPort(String listenPort) {
    this.listenPort = listenPort;
  }

  String getIpAddress() {
    return ipAddress;
  }

  int getPort() {
    return port;
  }

  String getRemoteKey() {
    return remoteKey;
  }

  /**
   * Add this offset to a local System.currentTimeMillis() value to estimate server time; it is 0
   * until a sync succeeds.
   */
  public long getTimeDiff() {
    return timeDiff;
  }

  /**
   * Sends msg as one datagram to ipAddress on sendPort, from a new unbound socket that is made and
   * closed on each call.
   */
  public void sendUdpToSendPort(String msg) throws IOException {
    DatagramSocket socket = new DatagramSocket();
    try {
      // The bytes use the platform default charset, and the host name is resolved on each call,
      // which can throw UnknownHostException, an IOException.
      DatagramPacket packet =
          new DatagramPacket(
              msg.getBytes(),
              msg.getBytes().length,
              InetAddress.getByName(this.ipAddress),
              Integer.parseInt(sendPort));
      socket.setSoTimeout(5 * 1000); // 超时时间 5 秒
      socket.send(packet);
    } finally {
      socket.close();
    }
  }

  /**
   * Same as sendUdpToSendPort but sends to listenPort, and logs that port before sending.
   */
  public void sendUdpToListenPort(String msg) throws IOException {
    DatagramSocket socket = new DatagramSocket();
    try {
      DatagramPacket packet =
          new DatagramPacket(
              msg.getBytes(),
              msg.getBytes().length,
              InetAddress.getByName(this.ipAddress),
              Integer.parseInt(listenPort));
      Log.i("sssss", listenPort);
      socket.setSoTimeout(5 * 1000); // 超时时间 5 秒
      socket.send(packet);
    } finally {
      socket.close();
    }
  }

  /**
   * Makes a new socket bound to listenPort, then disconnects and closes it right away. A
   * SocketException, such as the port already being bound, is printed and swallowed; a bad port
   * string still throws.
   */
  public void disconnectUdp() {
    try {
      DatagramSocket socket = new DatagramSocket(Integer.parseInt(listenPort));
      socket.disconnect();
      socket.close();
      Log.i("sssss", "断开连接...");
    } catch (SocketException e) {
      e.printStackTrace();
    }
  }
}
