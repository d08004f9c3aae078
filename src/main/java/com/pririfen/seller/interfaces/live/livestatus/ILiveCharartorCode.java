/*
 * Integer role codes for live sessions: student 1, teacher 2, assistant 3.
 */
package com.pririfen.seller.interfaces.live.livestatus;

public interface ILiveCharartorCode {
    int STUDENT = 1;
    int TEACHER = 2;
    int ASSISTANT = 3;
}
