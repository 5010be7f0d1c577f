package com.fenralia.app.model.activity;

/**
 * The tenant's package manager: it answers for the host package in the tenant's name.
 */
public interface PkgMgrInterface {
}
