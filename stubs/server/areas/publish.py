# Publish area: the teacher's subjects (editTeachSubjectList, getTeacherCourseCount),
# weekly available time (getReserveList, addReserveList), courses (getCourseList,
# getLessonPackageList, editCourse, getCoursePreviewList), service areas (getServerArea,
# addTeacherServerArea) and the addresses where students come (queryTeachingPoints,
# editTeachAddress).
# Data: data/publish.json - "courses" (keys as Course.createCourse reads them, subject by id, plus
# the teacher's id), "teachingDates" (TeachingDate keys plus the teacher's id), "serverAreas" (the
# districts of each city where the service runs: id, area, city), "teachingPoints" (TeachingPoint
# keys but joinStatus, plus "share": 1 shared, 0 not, and "joins": teacher id -> that teacher's
# joinStatus, 0 when missing), "subjects" (added to the subject list).
from server import LOADERS, METHODS, Fail, distance_m, number, point_json, subject_json

MAX_SUBJECTS = 8          # SelectSubjectActivity.MAX_COUNT
MAX_SITES = 6             # StuVisitAddressActivity hides "add" at six
POINT_RADIUS = 5000       # teaching points within 5 km of the map's centre
COURSE_TYPES = (1, 2, 3, 5, 6, 7, 8)
STUDENT_COMES = (1, 3, 5, 7)
LEVELS = (-1, 0, 1, 2)    # player, junior, middle, high


def load(st, data, now):
    st.courses = {c['id']: c for c in data.get('courses', [])}
    st.course_count = 0
    st.teaching_dates = {}
    for d in data.get('teachingDates', []):
        st.teaching_dates.setdefault(d['teacher'], []).append({k: v for k, v in d.items() if k != 'teacher'})
    st.server_areas = data.get('serverAreas', [])
    st.teaching_points = data.get('teachingPoints', [])
    st.site_count = 0
    # a teacher's service areas are the ones chosen (the app sends only checked ones)
    for t in st.teachers.values():
        if 'serverAreaList' in t:
            t['serverAreaList'] = [a for a in t['serverAreaList'] if a.get('checked', True)]


LOADERS.append(load)


def teacher_courses(st, tid):
    return [c for c in st.courses.values() if c.get('teacher') == tid]


def course_json(st, c):
    jo = {k: v for k, v in c.items() if k not in ('teacher', 'subject')}
    jo['subject'] = subject_json(st, c.get('subject'))
    return jo


# ------------------------------------------------------------------------------- subjects (47)

def m_get_teacher_course_count(st, req):
    sid = req.text('subjectId')
    count = sum(1 for c in teacher_courses(st, req.teacher['id']) if c.get('subject') == sid)
    return '', {'courseCount': count}


def m_edit_teach_subject_list(st, req):
    rows = req.arg('subjectList', [])
    ids = []
    for row in rows if isinstance(rows, list) else []:
        sid = str(row.get('id') or '') if isinstance(row, dict) else ''
        if sid not in st.subjects:
            raise Fail('科目不存在')
        if sid not in ids:
            ids.append(sid)
    if not ids:
        raise Fail('请至少选择一个科目')
    if len(ids) > MAX_SUBJECTS:
        raise Fail('最多只能选择%d个科目' % MAX_SUBJECTS)
    t = req.teacher
    t['subjects'] = ids
    # the courses of a subject no longer taught go with it
    for c in teacher_courses(st, t['id']):
        if c.get('subject') not in ids:
            del st.courses[c['id']]
    return '保存成功', None


# -------------------------------------------------------------------------- weekly time (48)

def m_get_reserve_list(st, req):
    return '', {'teachingDateList': st.teaching_dates.get(req.teacher['id'], [])}


def m_add_reserve_list(st, req):
    rows = req.arg('teachingDateList', [])
    days = {}
    for row in rows if isinstance(rows, list) else []:
        n = number(row.get('number') if isinstance(row, dict) else None, int)
        if n is None or not 0 <= n <= 6 or n in days:
            raise Fail('上课时间不正确')
        day = {'number': n}
        for part in ('morning', 'afternoon', 'evening'):
            section = row.get(part) if isinstance(row.get(part), dict) else {}
            day[part] = {'available': bool(section.get('available')), 'type': number(section.get('type'), int) or 0}
        days[n] = day
    if not days:
        raise Fail('请设置上课时间')
    st.teaching_dates[req.teacher['id']] = [days[n] for n in sorted(days)]
    return '设置成功', None


# ------------------------------------------------------------------------------ courses (49-51)

def m_get_course_list(st, req):
    kind = number(req.arg('courseType'), int)
    rows = [course_json(st, c) for c in teacher_courses(st, req.teacher['id']) if c.get('courseType') == kind]
    return '', {'courseList': rows}


def m_get_lesson_package_list(st, req):
    rows = [p for c in teacher_courses(st, req.teacher['id']) for p in c.get('lessonPackages', [])
            if p.get('packageType') == 1]
    return '', {'lessonPackageList': rows}


def m_get_course_preview_list(st, req):
    tid = req.text('teacherId') or req.teacher['id']
    if tid not in st.teachers:
        raise Fail('老师不存在')
    # as students see it: the open courses with levels
    rows = [course_json(st, c) for c in teacher_courses(st, tid) if c.get('available') and c.get('subjectLevels')]
    return '', {'courseList': rows}


def checked_levels(rows):
    levels = {}
    for row in rows if isinstance(rows, list) else []:
        level = number(row.get('level'), int) if isinstance(row, dict) else None
        price, time = number(row.get('price')), number(row.get('time'), int)
        if level not in LEVELS or level in levels:
            raise Fail('课程级别不正确')
        if not price or price <= 0 or not time or time <= 0:
            raise Fail('请设置课程的时长和价格')
        levels[level] = {'level': level, 'price': price, 'time': time}
    if not levels:
        raise Fail('请至少设置一个级别的时长和价格')
    return [levels[k] for k in sorted(levels)]


def checked_packages(st, rows, levels):
    packages = []
    for row in rows if isinstance(rows, list) else []:
        if not isinstance(row, dict):
            continue
        kind = number(row.get('packageType'), int)
        count = number(row.get('lessonCount'), int)
        p = {k: row.get(k) for k in ('id', 'code', 'name', 'promotionName', 'expireTime') if row.get(k)}
        p['packageType'] = kind
        p['lessonCount'] = count
        if kind == 0:  # the single lesson, at its own price
            price = number(row.get('price'))
            if count != 1 or not price or price <= 0:
                raise Fail('请设置单节课的价格')
            p.update(deltaPrice=0.0, price=price)
        elif kind == 1:  # a bundle of lessons at the level's price less the discount
            delta = number(row.get('deltaPrice'))
            if not count or count < 1 or delta is None:
                raise Fail('课时包设置不正确')
            if any(abs(delta) > level['price'] for level in levels):
                raise Fail('课时包的优惠金额不能大于课程单价')
            p.update(deltaPrice=-abs(delta), price=0.0)
        else:
            raise Fail('课时包设置不正确')
        if not p.get('id'):
            st.course_count += 1
            p['id'] = 'lp%d' % st.course_count
        packages.append(p)
    if not packages:
        raise Fail('请至少设置一个课时包')
    return packages


def m_edit_course(st, req):
    t = req.teacher
    op = number(req.arg('operateType'), int)
    row = req.arg('course', {})
    row = row if isinstance(row, dict) else {}
    cid = str(row.get('id') or '')
    course = st.courses.get(cid)
    if op in (0, 2, 3) and (not course or course.get('teacher') != t['id']):
        raise Fail('课程不存在')
    if op == 0:
        del st.courses[cid]
        return '课程已删除', {'courseId': cid}
    if op == 3:  # open or close
        if not course.get('subjectLevels'):
            raise Fail('请先设置课程')
        course['available'] = bool(row.get('available'))
        return '课程已开放' if course['available'] else '课程已关闭', {'courseId': cid}
    if op not in (1, 2):
        raise Fail('参数错误')
    subject = row.get('subject') if isinstance(row.get('subject'), dict) else {}
    sid = str(subject.get('id') or '')
    if sid not in t.get('subjects', []):
        raise Fail('请先选择该科目')
    kind = number(row.get('courseType'), int)
    if kind not in COURSE_TYPES:
        raise Fail('课程类型不正确')
    same = [c for c in teacher_courses(st, t['id']) if c.get('subject') == sid and c.get('courseType') == kind
            and c['id'] != cid]
    if same:
        raise Fail('该科目已发布过此类课程')
    levels = checked_levels(row.get('subjectLevels'))
    packages = checked_packages(st, row.get('lessonPackages'), levels)
    if op == 1:
        st.course_count += 1
        cid = 'c%d' % st.course_count
        course = st.courses[cid] = {'id': cid, 'teacher': t['id']}
    course.update(subject=sid, courseType=kind, available=bool(row.get('available', True)),
                  subjectLevels=levels, lessonPackages=packages,
                  lessonDuration=levels[0]['time'], havingForetaste=bool(row.get('havingForetaste')),
                  remark=row.get('remark'))
    return '保存成功', {'courseId': cid}


# -------------------------------------------------------------------------- service areas (52)

def teacher_city(st, t):
    cities = [a.get('city') for a in st.server_areas]
    for site in t.get('sites', []):
        if site.get('city') in cities:
            return site['city']
    return cities[0] if cities else None


def m_get_server_area(st, req):
    t = req.teacher
    city = teacher_city(st, t)
    mine = {a.get('id') for a in t.get('serverAreaList', [])}
    rows = [{'id': a['id'], 'area': a['area'], 'checked': a['id'] in mine}
            for a in st.server_areas if a.get('city') == city]
    return '', {'serverAreaList': rows}


def m_add_teacher_server_area(st, req):
    t = req.teacher
    known = {a['id']: a for a in st.server_areas if a.get('city') == teacher_city(st, t)}
    rows = req.arg('serverAreaList', [])
    chosen = []
    for row in rows if isinstance(rows, list) else []:
        aid = str(row.get('id') or '') if isinstance(row, dict) else ''
        if aid not in known:
            raise Fail('该区域暂未开通服务')
        if row.get('checked', True) and aid not in [a['id'] for a in chosen]:
            chosen.append({'id': aid, 'area': known[aid]['area'], 'checked': True})
    if not chosen:
        raise Fail('请至少选择一个授课区域')
    t['serverAreaList'] = chosen
    return '保存成功', None


# ------------------------------------------------------------- addresses where students come (53)

def m_query_teaching_points(st, req):
    lat, lng = number(req.arg('latitude')), number(req.arg('longitude'))
    share = number(req.arg('share', -1), int)
    keyword = req.text('keyword')
    rows = []
    for p in st.teaching_points:
        if share in (0, 1) and p.get('share', 0) != share:
            continue
        if keyword and keyword not in p.get('name', '') and keyword not in p.get('address', ''):
            continue
        jo = point_json(req, p)
        if lat is not None and lng is not None:
            jo['distance'] = round(distance_m(lat, lng, p['latitude'], p['longitude']))
            if jo['distance'] > POINT_RADIUS:
                continue
        rows.append(jo)
    rows.sort(key=lambda p: p.get('distance', 0))
    ids = [p.get('uuid') for p in rows]
    if req.text('currentId') in ids:  # the next page: the points after the last one shown
        rows = rows[ids.index(req.text('currentId')) + 1:]
    return '', {'teachingPointList': rows}


def m_edit_teach_address(st, req):
    t = req.teacher
    op = number(req.arg('operateType'), int)
    row = req.arg('address', {})
    row = row if isinstance(row, dict) else {}
    sites = t.setdefault('sites', [])
    sid = str(row.get('id') or '')
    index = next((i for i, s in enumerate(sites) if s.get('id') == sid), None)
    if op in (0, 2) and index is None:
        raise Fail('地址不存在')
    if op == 0:
        del sites[index]
        return '地址已删除', None
    if op not in (1, 2):
        raise Fail('参数错误')
    if op == 1 and len(sites) >= MAX_SITES:
        raise Fail('最多只能设置%d个上课地址' % MAX_SITES)
    lat, lng = number(row.get('latitude')), number(row.get('longitude'))
    if not lat or not lng or not all(row.get(k) for k in ('province', 'city', 'area', 'address')):
        raise Fail('请选择上课地址')
    site = {k: row.get(k) for k in ('address', 'province', 'city', 'area')}
    site.update(latitude=lat, longitude=lng, shotAddress=row.get('shotAddress') or row.get('area'),
                type=1 if number(row.get('type'), int) == 1 else 0, isDefault=bool(row.get('isDefault')))
    if site['type'] == 1:
        point = next((p for p in st.teaching_points if p.get('id') == row.get('teachingPointId')), None)
        if not point:
            raise Fail('教学点不存在')
        site.update(teachingPointId=point['id'], address=point.get('address') or site['address'],
                    latitude=point['latitude'], longitude=point['longitude'])
    if op == 1:
        st.site_count += 1
        site['id'] = 'site-%s-%d' % (t['id'], st.site_count)
        sites.append(site)
    else:
        site['id'] = sid
        sites[index] = site
    return '保存成功', {'id': site['id']}


METHODS.update({
    'getTeacherCourseCount': (True, m_get_teacher_course_count),
    'editTeachSubjectList': (True, m_edit_teach_subject_list),
    'getReserveList': (True, m_get_reserve_list),
    'addReserveList': (True, m_add_reserve_list),
    'getCourseList': (True, m_get_course_list),
    'getLessonPackageList': (True, m_get_lesson_package_list),
    'editCourse': (True, m_edit_course),
    'getCoursePreviewList': (True, m_get_course_preview_list),
    'getServerArea': (True, m_get_server_area),
    'addTeacherServerArea': (True, m_add_teacher_server_area),
    'queryTeachingPoints': (True, m_query_teaching_points),
    'editTeachAddress': (True, m_edit_teach_address),
})
