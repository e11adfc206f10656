package com.e.NiceMatka.Model;

/** Statement declares a list of these; nothing is read from them. */
public class BidHistoryModel {
}
