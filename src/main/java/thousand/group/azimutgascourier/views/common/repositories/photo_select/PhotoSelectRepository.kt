/*
 * Declares a repository contract with no members, so callers get nothing through it.
 */
package thousand.group.azimutgascourier.views.common.repositories.photo_select

interface PhotoSelectRepository {

}
