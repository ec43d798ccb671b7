package com.selrolin.welberen.dto.status;

/**
 * Each constant's trailing comment names the controller class it labels.
 */
public enum Module {
    EntDisk,//EntFileController
    Link,//ExternalShareFileController
    User, //UserController
    Enterprise, //EnterpriseController
    Role,//RolePermissionController
    Admin,//AdminController
    Ldap //LdapController
}
