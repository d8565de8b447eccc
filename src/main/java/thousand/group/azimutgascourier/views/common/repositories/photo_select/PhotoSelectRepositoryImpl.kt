/*
 * Implements the empty repository contract around a ServerService supplied at construction.
 */
package thousand.group.azimutgascourier.views.common.repositories.photo_select

import thousand.group.atlas.global.service.ServerService

class PhotoSelectRepositoryImpl(private val service: ServerService) : PhotoSelectRepository {

}
