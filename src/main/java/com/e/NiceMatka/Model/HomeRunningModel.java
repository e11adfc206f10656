/*
 * Holds one game's fields as the server's strings, set once in the constructor and read through
 * getters by the game adapters. Nothing is parsed, so times stay display text.
 */
package com.e.NiceMatka.Model;

/** One game of the roulette game call; result is "" while the game runs. */
public class HomeRunningModel {
    private final String game_id, game_name, open_time, open_time_sort, close_time, result, msg,
            msg_status;

    /**
     * All eight parameters are Strings, so a swapped argument still compiles; callers must pass
     * them in this order.
     */
    public HomeRunningModel(String game_id, String game_name, String open_time,
                            String open_time_sort, String close_time, String result, String msg,
                            String msg_status) {
        this.game_id = game_id;
        this.game_name = game_name;
        this.open_time = open_time;
        this.open_time_sort = open_time_sort;
        this.close_time = close_time;
        this.result = result;
        this.msg = msg;
        this.msg_status = msg_status;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
