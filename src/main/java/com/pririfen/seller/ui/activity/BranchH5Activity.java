/*
 * Adds no members to H5BranchActivity and only gives it a separate activity class.
 */
package com.pririfen.seller.ui.activity;

public class BranchH5Activity extends H5BranchActivity {
}
