/*
 * The kinds of service a Session runs; Ssh is the only one.
 */
package com.ellelio.ide.system.bean

enum class ServiceType {
    Ssh
}
