/*
 * Wraps the name of one permission to be requested.
 */
package app.permission

class PermissionRequestData(val permission: String)
