package com.mivenix.event;

/** Asks for the position again. */
public class EventLocationReLoad {
}
