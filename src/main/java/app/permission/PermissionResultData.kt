/*
 * Outcome of one permission request; the name is not stored.
 */
package app.permission

class PermissionResultData(permission: String, val granted: Boolean, val revoked: Boolean)
