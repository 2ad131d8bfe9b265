/**
 * Empty class with no members, supertype or constructor logic.
 */
class DemoHMSMessageService {
}
