package com.pririfen.seller.bean.shake;

/**
 * The answer of shake/invitee (a new user's first shake): status 1 when the address was taken; msg on failure.
 * Same shape as {@link InviteBean}.
 */
public class InvitebleBean extends InviteBean {
}
